/*
 * Provides Hilt injection for the group name setting fragment. Its FragmentComponentManager is
 * created lazily with double-checked locking. The first onAttach stores a wrapped host context in
 * baseContext and injects through GroupNameSettingInjector, and the null check on baseContext
 * makes later attach calls skip both. getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory are overridden so the context, inflater and ViewModel factory
 * the fragment hands out come from that setup.
 */
package app.ixretro.di.group.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.binding.ViewBindingFragment;

public abstract class GroupNameSettingFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set by initInjection and returned by getContext; null before the first attach.
     */
    public ContextWrapper baseContext;

    @Override
    public final Object generatedComponent() {
        // Triggers creation of the component manager if needed, then asks it for the component
        // that injectFragment casts to GroupNameSettingInjector.
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public Context getContext() {
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initInjection() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Runs only on the pass that sets baseContext, so repeated attach calls do not inject
            // the fragment's members again.
            injectFragment();
        }
    }

    public void injectFragment() {
        ((GroupNameSettingInjector) generatedComponent()).inject(UnsafeCasts.<GroupNameSettingFragment>unsafeCast(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach variants call initInjection; whichever arrives first does the work, and
        // the other finds baseContext set.
        initInjection();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(baseContext == null ||
            FragmentComponentManager.findActivity(baseContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initInjection();
    }
}
