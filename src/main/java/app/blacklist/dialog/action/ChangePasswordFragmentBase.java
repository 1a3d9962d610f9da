/*
 * Gives a view-binding fragment Hilt field injection and Hilt's default view-model factory, with
 * injection run from attach. Both attach overloads call initInjection. It wraps the host context,
 * casts the lazily built component to ChangePasswordFragmentInjector and injects this instance as
 * a ChangePasswordFragment. A non-null contextWrapper marks injection as done and is also what
 * getContext hands out.
 */
package app.blacklist.dialog.action;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChangePasswordFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Null before the first attach, so getContext returns null until then.
   */
  public ContextWrapper contextWrapper;

  /**
   * Volatile so that a reader outside the lock sees a fully set manager.
   */
  public volatile FragmentComponentManager component;

  public final Object componentLock = new Object();

  // Wraps the context and injects only on the first attach.
  public final void initInjection() {
    if (contextWrapper == null) {
      // Assigned before injection, so a second attach arriving through the other overload skips
      // both steps.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  public final FragmentComponentManager getComponent() {
    // Double-checked lock: through this method, createComponent runs at most once per instance.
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
    ChangePasswordFragmentInjector injector = (ChangePasswordFragmentInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Fails with ClassCastException if the concrete subclass is not a ChangePasswordFragment.
    injector.inject((ChangePasswordFragment) this);
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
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
    // Wraps the inflater's context anew on every call, separately from contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A repeat attach must come from the same activity instance as the stored wrapper, or the
    // check fails.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initInjection();
  }
}
