/*
 * Adds Hilt field injection and Hilt's default view-model factory to a view-binding fragment.
 * Either attach overload calls initInjection. It wraps the host context once, casts the lazily
 * built component to BlacklistFragmentInjector and injects this instance as a BlacklistFragment. A
 * non-null contextWrapper both marks injection as done and is what getContext returns.
 */
package app.blacklist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.blacklist.BlacklistFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BlacklistFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Null until the first attach, so getContext returns null before then.
   */
  public ContextWrapper contextWrapper;

  public volatile FragmentComponentManager component;

  public final Object componentLock = new Object();

  // Wraps the context and injects only on the first attach.
  public final void initInjection() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  public final FragmentComponentManager getComponent() {
    // Double-checked: of two threads that both see null, the first to enter the lock builds the
    // manager and the second finds it already set.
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
    BlacklistFragmentInjector injector = (BlacklistFragmentInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Throws ClassCastException unless the concrete subclass is a BlacklistFragment.
    injector.inject((BlacklistFragment) this);
  }

  @Override
  public Context getContext() {
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
    // A null result from Hilt's lookup falls back to the superclass factory.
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
    // The first attach passes because contextWrapper is null; any later attach must come from the
    // same activity instance or the check fails.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initInjection();
  }
}
