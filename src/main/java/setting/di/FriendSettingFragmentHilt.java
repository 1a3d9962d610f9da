/*
 * Base fragment that connects FriendSettingFragment to Hilt injection. On attach it wraps the host
 * context a single time and then injects members through the component held by a
 * FragmentComponentManager, which is built on first use. Because both onAttach overloads call
 * inject, a non-null baseContext turns every later call into a no-op. getContext returns the
 * wrapped context, and inflaters are rebuilt on a wrapped context. The cast during injection
 * requires every subclass to be a FriendSettingFragment.
 */
package setting.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;

public abstract class FriendSettingFragmentHilt<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
    /**
     * Stays null until the first inject call. getContext hands it back directly, so the fragment
     * has no context before attaching.
     */
    public ContextWrapper baseContext;
    /**
     * Volatile so a manager created under the lock is visible to the lock-free first check on
     * other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Checks once without the lock for speed and again inside it, so concurrent first calls still
     * create a single manager.
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public Context getContext() {
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        // Prefers Hilt's fragment factory and falls back to the inherited default when none is
        // returned.
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void inject() {
        if (this.baseContext == null) {
            // Reads the host context through super, because the overridden getContext would still
            // yield the null baseContext here.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFriendSettingFragment();
        }
    }

    public void injectFriendSettingFragment() {
        // Throws ClassCastException unless the component implements FriendSettingInjector and this
        // fragment is a FriendSettingFragment.
        FriendSettingInjector hiltInternalFactoryFactory = (FriendSettingInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        hiltInternalFactoryFactory.injectFriendSettingFragment((FriendSettingFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The returned inflater sits on a wrapped context, so inflated views reach the component's
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // A second attach must come from the activity that the stored wrapper already belongs to.
        // Otherwise checkState fails with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }
}
