/*
 * Gives the group settings fragment its Hilt injection. Attaching wraps the host context and then
 * injects through GroupSettingEntryPoint, which the component from a manager made once on demand
 * is cast to. getContext() returns that wrapper, so it is null until the first attach.
 */
package app.ixretro.chat.detail.group;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupSettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class GroupSettingFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Written only by ensureInjected; non-null means the fragment has been injected.
   */
  public ContextWrapper contextWrapper;

  /**
   * Volatile so a thread that skips the lock still sees a fully constructed manager.
   */
  public volatile FragmentComponentManager componentManager;

  /**
   * Held only while the manager is first created.
   */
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
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Returns Hilt's factory when present, falling back to the inherited one on null.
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
      // Uses super.getContext() because this class's override returns the wrapper being created,
      // still null at this point.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  public void injectFragment() {
    GroupSettingEntryPoint entryPoint = (GroupSettingEntryPoint) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Throws ClassCastException when the concrete class is not GroupSettingFragment.
    entryPoint.inject((GroupSettingFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureInjected();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Every call builds a new wrapper around the superclass inflater's context and this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails only when a later attach comes with an activity other than the wrapped one; a first
    // attach passes.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Repeats from either overload are no-ops because of the null check.
    ensureInjected();
  }
}
