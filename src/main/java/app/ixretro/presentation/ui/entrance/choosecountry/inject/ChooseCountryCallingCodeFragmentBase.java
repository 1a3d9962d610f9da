/*
 * Connects ChooseCountryCallingCodeFragment to Hilt. On attach, initContext wraps the host context
 * and injects the fragment once, through the component cast to
 * ChooseCountryCallingCodeFragmentInjector. The component manager behind that component is built
 * lazily under a lock. getContext and the layout inflater both expose the wrapped context. View
 * models come from Hilt's fragment factory when it offers one.
 */
package app.ixretro.presentation.ui.entrance.choosecountry.inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeFragment;
import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChooseCountryCallingCodeFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Stays null until the first attach. Its null state is what lets initContext inject only once,
   * and it is what getContext returns before attach.
   */
  public ContextWrapper contextWrapper;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // At most one manager is built, even when two threads race on the first call; the volatile
    // field makes the finished object visible without locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    // Before attach, callers get null rather than the parent's unwrapped context.
    if (contextWrapper == null) {
      return null;
    }
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getFragmentFactory(this);
    // Falls back to the parent's factory when Hilt supplies none.
    if (defaultFactory == null) {
      defaultFactory = super.getDefaultViewModelProviderFactory();
    }
    return defaultFactory;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public final void initContext() {
    if (contextWrapper == null) {
      // The wrapper is assigned before inject(), so getContext already returns it while
      // dependencies are being set.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    ChooseCountryCallingCodeFragmentInjector injector = (ChooseCountryCallingCodeFragmentInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((ChooseCountryCallingCodeFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater so that views inflated for this fragment see its component context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Fails with the given message when an earlier attach wrapped a context whose activity is not
    // this one. A first attach, with the wrapper still null, always passes.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Both onAttach overloads call initContext; its null check keeps injection to a single run.
    initContext();
  }
}
