/*
 * Gives ChatPageFragment its Hilt component and a context that can reach it. On attach,
 * initContext wraps the host context, then inject() casts the component to ChatPageInjector and
 * fills the fragment. getContext returns that wrapper, and the layout inflater is rewrapped on
 * every request. The view-model factory comes from Hilt when available, and the component manager
 * is created lazily under a lock.
 */
package app.ixretro.di.main.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ixretro.presentation.binding.FragmentChatBinding;
import app.ixretro.presentation.ui.main.chat.ChatPageFragment;
import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt injection base for ChatPageFragment. Injection happens once, on the first attach.
 */
public abstract class ChatPageFragmentBase extends ViewBindingFragment<FragmentChatBinding> implements GeneratedComponentManager {
  /**
   * Null until the first attach, so getContext() reports null until then.
   */
  public ContextWrapper contextWrapper;

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // The volatile read skips the lock once the manager exists, and the second check under the
    // lock stops two threads from each creating one.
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
    // Before attach there is no wrapper, so callers get null, just as a detached fragment would
    // report.
    if (contextWrapper == null) {
      return null;
    }
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Prefers Hilt's fragment factory. A null result falls back to the superclass default.
    ViewModelProvider.Factory defaultFactory = DefaultViewModelFactories.getFragmentFactory(this);
    if (defaultFactory == null) {
      defaultFactory = super.getDefaultViewModelProviderFactory();
    }
    return defaultFactory;
  }

  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * The null check makes this idempotent, so the fragment is injected once even though both
   * onAttach overloads call it. The wrapper must exist first, since getContext() returns it.
   */
  public final void initContext() {
    if (contextWrapper == null) {
      // super.getContext() is the host's context; the wrapper built on it is what getContext()
      // returns from then on.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      inject();
    }
  }

  public void inject() {
    // Throws ClassCastException if the component does not implement ChatPageInjector; the cast
    // below fails unless this instance is a ChatPageFragment.
    ChatPageInjector injector = (ChatPageInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((ChatPageFragment) this);
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so that super.getContext() is set before initContext wraps it.
    super.onAttach(context);
    initContext();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps the inflater's context so views inflated for this fragment can reach its component.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Throws IllegalStateException if a wrapper already exists for a different activity, which
    // happens when the fragment instance outlives its first activity; a second attach to the same
    // activity passes.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
  }
}
