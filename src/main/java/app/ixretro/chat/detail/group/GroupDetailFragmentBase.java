/*
 * Hilt wiring for the group detail fragment: attach creates a context wrapper, then injects
 * through GroupDetailEntryPoint, getting the component from a manager built once on demand. The
 * wrapper doubles as the already-injected flag and as the value of getContext(), which is null
 * before attach.
 */
package app.ixretro.chat.detail.group;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class GroupDetailFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Stays null until attach; ensureInjected skips all work once it is set.
   */
  public ContextWrapper contextWrapper;

  /**
   * The volatile write publishes the finished manager to threads that read it without taking the
   * lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Creates the component manager once, using double-checked locking.
  public final FragmentComponentManager componentManager() {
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
    // Gives null until ensureInjected has run on the first attach.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The Hilt factory is returned whenever it is non-null; otherwise the superclass default
    // applies.
    ViewModelProvider.Factory hiltFactory = DefaultViewModelFactories.getFragmentFactory(this);
    if (hiltFactory != null) {
      return hiltFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Wraps the host context and injects this fragment on the first attach only.
  public final void ensureInjected() {
    if (contextWrapper == null) {
      // super.getContext() is required, since the override above would return the unset wrapper.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  public void injectFragment() {
    GroupDetailEntryPoint entryPoint = (GroupDetailEntryPoint) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Fails with ClassCastException when the concrete class is not GroupDetailFragment.
    entryPoint.inject((GroupDetailFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureInjected();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Each call wraps the context of the superclass inflater together with this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Only a reattach to an activity other than the wrapped one fails; the first attach always
    // passes.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Either overload may reach this; the null check keeps injection to one run.
    ensureInjected();
  }
}
