/*
 * Base class that attaches a view-binding fragment to Hilt for GroupMemberPageFragment. The first
 * attach wraps the host context and injects the fragment through the GroupMemberInjector view of
 * its component. getComponentManager builds that component manager once, lazily, under
 * componentLock, and generatedComponent delegates to it. The wrapped context is what getContext
 * returns and what the layout inflater is built on. The default view-model factory comes from
 * DefaultViewModelFactories, with the superclass as fallback.
 */
package app.ixretro.friend.detail.groupmember;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltGroupMemberFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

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
            // super.getContext is read here because the getContext override returns
            // contextWrapper, which is null until this assignment; storing it first ensures the
            // field is set before injection begins.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        GroupMemberInjector injector = (GroupMemberInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // This cast only succeeds when the runtime class is GroupMemberPageFragment or a subclass
        // of it; any other subclass fails here with ClassCastException.
        injector.inject((GroupMemberPageFragment) this);
    }

    @Override
    public Context getContext() {
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A repeated attach is allowed only with the same Activity the wrapper was made for; the
        // following initContext then does nothing because the wrapper already exists.
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }
}
