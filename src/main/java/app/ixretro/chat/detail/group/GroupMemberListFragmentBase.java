/*
 * Prepares the group member list fragment for Hilt injection. On its first attach it wraps the
 * host context and passes this fragment to GroupMemberListEntryPoint.inject, taking the component
 * from a manager that componentManager() creates once under componentManagerLock. Before attach,
 * getContext() returns null and injected fields are unset.
 */
package app.ixretro.chat.detail.group;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class GroupMemberListFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Non-null once attached; ensureInjected treats it as the sign that injection already ran.
   */
  public ContextWrapper contextWrapper;

  /**
   * Volatile is what lets the double-checked lock in componentManager() publish a complete object.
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
    // Returns null before the first attach, since ensureInjected alone assigns it.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory is preferred; the superclass factory serves only when Hilt gives null.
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
      // Reads super.getContext(), because this class's getContext() is the wrapper that is still
      // null.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  public void injectFragment() {
    GroupMemberListEntryPoint entryPoint = (GroupMemberListEntryPoint) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Throws ClassCastException unless this object is a GroupMemberListFragment.
    entryPoint.inject((GroupMemberListFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureInjected();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps the superclass inflater's context with this fragment anew on every call.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach must bring the same activity as the existing wrapper; the first attach
    // passes because the wrapper is null.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Runs after either overload; the wrapper check makes repeats do nothing.
    ensureInjected();
  }
}
