/*
 * Wires Hilt field injection and Hilt's default view-model factory into a view-binding fragment.
 * Attach triggers initInjection, which wraps the host context once. The lazily built component,
 * cast to ChangePasswordValidationFragmentInjector, then injects this instance as a
 * ChangePasswordValidationFragment. contextWrapper is the shared state: non-null means injection
 * ran, and getContext returns it.
 */
package app.blacklist.dialog.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChangePasswordValidationFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Stays null until attach, so any code calling getContext earlier gets null.
   */
  public ContextWrapper contextWrapper;

  public volatile FragmentComponentManager component;

  /**
   * Guards only the one-time creation of component.
   */
  public final Object componentLock = new Object();

  // Wraps the context and injects only on the first attach.
  public final void initInjection() {
    // This null check turns the second of the two attach overloads into a no-op.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  /**
   * The fast path skips the lock once the field is set; the inner check stops a thread that waited
   * on the lock from building a second manager.
   */
  public final FragmentComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  public FragmentComponentManager createComponent() {
    return new FragmentComponentManager(this);
  }

  public void injectFragment() {
    ChangePasswordValidationFragmentInjector injector = (ChangePasswordValidationFragmentInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // The cast fails with ClassCastException for any subclass that is not a
    // ChangePasswordValidationFragment.
    injector.inject((ChangePasswordValidationFragment) this);
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    // Uses Hilt's factory when one is found, and otherwise the superclass default.
    if (factory != null) {
      return factory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initInjection();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // On the first attach contextWrapper is null and the check passes; after that, the new
    // activity must be the one behind the stored wrapper.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initInjection();
  }
}
