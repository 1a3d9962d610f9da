/*
 * Provides Hilt field injection and Hilt's default view-model factory for a view-binding fragment.
 * Either attach overload runs initInjection. It wraps the host context and, once only, injects
 * this instance as a NotifyFragment through the component cast to NotifyFragmentInjector. The
 * component manager is built lazily under a lock, and contextWrapper serves as both the injected
 * flag and the context that getContext returns.
 */
package app.ixretro.di.notify;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.notify.NotifyFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NotifyFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
  /**
   * Null until attach, so getContext returns null before the fragment attaches.
   */
  public ContextWrapper contextWrapper;

  public volatile FragmentComponentManager component;

  public final Object componentLock = new Object();

  // Wraps the context and injects only on the first attach.
  public final void initInjection() {
    if (contextWrapper == null) {
      // Set before injectFragment, so later attach calls skip injection.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  public final FragmentComponentManager getComponent() {
    // The unlocked first read relies on the volatile field; the locked re-check keeps
    // createComponent to one call per instance.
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
    NotifyFragmentInjector injector = (NotifyFragmentInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // A subclass other than NotifyFragment fails here with ClassCastException.
    injector.inject((NotifyFragment) this);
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
    // Inflated views get a fresh wrapper on each call, not contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach; any later attach must bring the same activity instance that is
    // found behind contextWrapper.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initInjection();
  }
}
