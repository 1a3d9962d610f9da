/*
 * Gives AccountSafeFragment a lazily built Hilt fragment component and injects its members once,
 * at the first attach. Either attach overload calls inject. It wraps the host context into
 * contextWrapper, then runs injectFragment against the component cast to AccountSafeEntryPoint.
 * getContext and onGetLayoutInflater hand out wrapped contexts, and the default ViewModel factory
 * is Hilt's when one is available.
 */
package app.blacklist.dialog;

import app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class AccountSafeInjectedFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Volatile so that a manager set inside the lock is seen fully built by threads that read it
   * without locking.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public ContextWrapper contextWrapper;

  @Override
  public final Object generatedComponent(){
    return componentManager().generatedComponent();
  }

  /**
   * The unlocked check skips the lock once the manager is set. The locked recheck stops two
   * threads from both creating a manager.
   */
  public final FragmentComponentManager componentManager(){
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public Context getContext() {
    // Null until inject first runs, since only inject assigns contextWrapper.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory hiltViewModelFactory = DefaultViewModelFactories.getFragmentFactory(this);
    if (hiltViewModelFactory != null) {
      return hiltViewModelFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public FragmentComponentManager createComponentManager(){
    return new FragmentComponentManager(this);
  }

  // Wraps the context and injects only on the first attach.
  public final void inject(){
  	// Example: the first attach finds null, so it wraps and injects. A second attach finds the
  	// wrapper already set and does nothing.
  	if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  public void injectFragment() {
    // Throws ClassCastException unless the component implements AccountSafeEntryPoint and this
    // instance is an AccountSafeFragment.
    AccountSafeEntryPoint entrypoint = (AccountSafeEntryPoint) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    entrypoint.injectAccountSafeFragment((AccountSafeFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = this.contextWrapper;
    // Fails only when an earlier attach already wrapped a different activity.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    inject();
  }
}
