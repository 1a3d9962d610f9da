/*
 * Gives MainActivity its Hilt component and injects it before any other setup. componentManager()
 * creates the manager lazily, and generatedComponent() asks that manager for the component.
 * inject() casts the component to MainActivityInjector and fills the activity's fields. onCreate
 * must call inject() first, and the view-model factory comes from Hilt whenever it can.
 */
package app.ixretro.di.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.MainActivity;
import app.ui.binding.ViewBindingActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt injection base for MainActivity. Fields are injected in onCreate before the superclass
 * runs.
 */
public abstract class MainActivityBase<VB extends ViewBinding> extends ViewBindingActivity<VB> implements GeneratedComponentManager {
  /**
   * Stays null until the first componentManager() call; volatile lets other threads see the
   * manager once it is set.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Double-checked lazy init on a volatile field. The lock keeps two threads from each creating a
   * manager.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }


  /**
   * Runs at most once per activity, under the lock, when componentManager() is first called.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    // Throws ClassCastException if the generated component does not implement
    // MainActivityInjector.
    MainActivityInjector injector = (MainActivityInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // The cast fails unless the concrete subclass is MainActivity.
    injector.inject((MainActivity) this);
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Prefers Hilt's factory. A null result falls back to the default from the superclass.
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getActivityFactory(this);
    if (defaultFactory == null) {
      defaultFactory = super.getDefaultViewModelProviderFactory();
    }
    return defaultFactory;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate, so fields are set before superclass setup, such as fragment
    // restoration, can use them.
    inject();
    super.onCreate(savedInstanceState);
  }
}
