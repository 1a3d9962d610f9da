/*
 * Hooks the chat detail settings fragment into Hilt. The first attach wraps the host context,
 * builds the fragment component manager on demand, and injects the fragment through
 * ChatDetailSettingEntryPoint. The wrapped context marks that injection has run and is also what
 * getContext() returns, so attach must come before any use of either.
 */
package app.ixretro.chat.detail.direct;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailSettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class ChatDetailSettingFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
  /**
   * Null until the first attach; ensureInjected uses it as its done-once flag.
   */
  public ContextWrapper contextWrapper;

  /**
   * Volatile so a thread skipping the lock in componentManager() sees a fully built manager.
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
    // Returns null before the first attach, since only ensureInjected assigns the wrapper.
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Prefers the Hilt view model factory and falls back to the superclass one only when Hilt
    // yields null.
    ViewModelProvider.Factory hiltFactory = DefaultViewModelFactories.getFragmentFactory(this);
    if (hiltFactory != null) {
      return hiltFactory;
    }
    return super.getDefaultViewModelProviderFactory();
  }

  /**
   * componentManager() calls this only while holding the lock and only when no manager exists yet.
   */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Wraps the host context and injects this fragment on the first attach only.
  public final void ensureInjected() {
    if (contextWrapper == null) {
      // Uses super.getContext() because this class's getContext() would return the still-null
      // wrapper.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injectSettingFragment();
    }
  }

  public void injectSettingFragment() {
    ChatDetailSettingEntryPoint entryPoint = (ChatDetailSettingEntryPoint) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    // The cast throws ClassCastException unless the concrete subclass is
    // ChatDetailSettingFragment.
    entryPoint.inject((ChatDetailSettingFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureInjected();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Each inflater gets its own wrapper around the inflater's context, paired with this fragment.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach always passes; a later attach fails unless it brings the same activity the
    // wrapper was built from.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Both onAttach overloads call this; the null check inside makes any second call do nothing.
    ensureInjected();
  }
}
