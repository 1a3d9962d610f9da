/*
 * Adds Hilt dependency injection to a view-binding fragment base whose runtime class must be
 * AddFriendFragment. On the first attach it wraps the host context, lazily builds a per-fragment
 * component manager, and injects the fragment through the AddFriendInjector interface. The stored
 * wrapper, componentContext, also marks injection as done, so neither onAttach overload injects
 * twice. Layout inflation and the default view-model factory go through the same Hilt machinery,
 * so inflated views and view models are resolved against this fragment's component.
 */
package app.ixretro.presentation.ui.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendFragment;

import app.ui.binding.ViewBindingFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AddFriendFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    /**
     * Null until the first onAttach. getContext returns this field, so it yields null before
     * attach instead of the platform context.
     */
    public ContextWrapper componentContext;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Component lock and its getter.
     */
    public final Object componentLock = new Object();

    /**
     * Volatile so the double-checked initialisation in getComponentManager hands other threads a
     * fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final FragmentComponentManager getComponentManager() {
        // The unlocked check skips locking once the manager exists. The second check inside the
        // lock stops two racing threads from each creating one.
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
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wins; the superclass default is used only when Hilt returns
        // null.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);

        if (factory != null)
            return factory;
        else
            return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Overridable hook, reached only through getComponentManager, and at most once while
     * componentManager stays set.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initInjection() {

        // A non-null componentContext means injection has already happened. This lets both
        // onAttach overloads call here safely in any order.
        if (componentContext == null) {

            // Uses super.getContext() because this class's getContext would still return the null
            // field at this point.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            injectFragment();
        }
    }

    public void injectFragment() {
        // Fails with ClassCastException if the fragment's component does not implement
        // AddFriendInjector.
        AddFriendInjector fragmentComponent = (AddFriendInjector) generatedComponent();

        UnsafeCasts
                .unsafeCast(this);
        // Requires the runtime class to be AddFriendFragment or a subclass, or the cast throws.
        fragmentComponent.injectAddFriendFragment((AddFriendFragment) this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        initInjection();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call wraps a fresh superclass inflater, so views inflated here see the
        // component-aware context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        ContextWrapper _componentContext = componentContext;

        // Passes on a first attach, when the field is null, or on a re-attach to the same
        // activity. Attaching to a different activity fails the state check with the given
        // message.
        Preconditions
                .checkState(_componentContext == null || FragmentComponentManager.findActivity(_componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initInjection();
    }
}
