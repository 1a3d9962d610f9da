/*
 * Abstract ViewBinding fragment base that wires the add members fragment into Hilt. The first
 * attach wraps the host context and lazily builds a FragmentComponentManager, whose generated
 * component injects the fragment's fields. The wrapped context then backs getContext, while the
 * layout inflater and the default ViewModel factory are routed through Hilt. Injection is complete
 * once onAttach returns.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class GroupAddMembersHiltBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Volatile so the first, unlocked read in componentManager cannot see a half-initialised
   * manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Stays null until attach and is kept afterwards, so getContext returns null before attach.
   */
  public ContextWrapper componentContext;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Lazily creates the component manager with double-checked locking.
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // This inner check stops two threads that both passed the outer check from each building a
        // manager.
        if (componentManager == null) {
          componentManager = createComponent();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public final void initComponentContext() {
    if (componentContext == null) {
      // Runs only while the field is null, so a fragment that receives both onAttach overloads is
      // wrapped and injected once.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
      injectIfNeeded();
    }
  }

  public FragmentComponentManager createComponent() {
    return new FragmentComponentManager(/*fragment=*/ this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), /*fragment=*/ this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Rejects attaching again to a different activity, because the stored wrapper would still lead
    // to the previous one.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! "
          + "Hilt Fragments should not be retained.");
    initComponentContext();
  }

  public void injectIfNeeded() {
    // The generated component must implement GroupAddMembersInjector and this must be a
    // GroupAddMembersFragment, otherwise a ClassCastException is thrown.
    GroupAddMembersInjector injector = (GroupAddMembersInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((GroupAddMembersFragment) this);
  }
}
