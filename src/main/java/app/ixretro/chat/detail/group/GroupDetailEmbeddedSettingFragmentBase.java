/*
 * Connects the embedded group detail settings fragment to Hilt. The first attach wraps the host
 * context and injects the fragment through GroupDetailEmbeddedSettingEntryPoint, taking the
 * component from a manager built on demand under a lock. Until that attach runs, getContext()
 * returns null and no injected fields are set.
 */
package app.ixretro.chat.detail.group;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailEmbeddedSettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class GroupDetailEmbeddedSettingFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Set once on the first attach; its non-null value tells ensureInjected that injection has
   * happened.
   */
  public ContextWrapper contextWrapper;

  /**
   * Volatile so the unlocked first check in componentManager() never sees a half-built manager.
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
    // Null before the first attach, because ensureInjected is the only writer of the wrapper.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory wins; the inherited factory is used only when Hilt returns null.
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
      // Must call super.getContext(): this class's own getContext() returns the wrapper, which is
      // still null here.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectFragment();
    }
  }

  public void injectFragment() {
    GroupDetailEmbeddedSettingEntryPoint entryPoint = (GroupDetailEmbeddedSettingEntryPoint) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // Throws ClassCastException if the concrete subclass is not
    // GroupDetailEmbeddedSettingFragment.
    entryPoint.inject((GroupDetailEmbeddedSettingFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureInjected();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // A fresh wrapper pairs the inflater's context with this fragment on every call.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on the first attach; on a later one it fails unless the activity equals the one
    // behind the existing wrapper.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureInjected();
  }
}
