/*
 * Base class that connects a view-binding fragment to Hilt. When attached, it wraps the host
 * context and has the fragment component inject the concrete ChatFriendAndGroupCheckMoreFragment.
 * Both onAttach overloads end in initContext, whose null check on contextWrapper makes injection
 * run once per instance. The component manager is created lazily under componentLock. getContext,
 * the layout inflater and the default view-model factory are all answered through the Hilt-wrapped
 * context or factory.
 */
package app.ixretro.chat.search.checkmore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltChatFriendAndGroupCheckMoreFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile read avoids the lock after creation, and the second
     * null check inside the lock stops two threads that both saw null from building two managers.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    public final void initContext() {
        if (this.contextWrapper == null) {
            // Calls super.getContext because this class's own getContext returns contextWrapper,
            // which is still null at this point. The wrapper is stored before injectFragment runs.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        ChatFriendAndGroupCheckMoreInjector injector = (ChatFriendAndGroupCheckMoreInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.inject((ChatFriendAndGroupCheckMoreFragment) this);
    }

    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Throws when an existing wrapper belongs to a different Activity, so an instance
        // reattached to a new host is rejected rather than left injected against the old one.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }
}
