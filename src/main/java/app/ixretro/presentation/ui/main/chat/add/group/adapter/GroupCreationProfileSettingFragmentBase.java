/*
 * Wires Hilt injection into a view-binding fragment base for GroupCreationProfileSettingFragment.
 * On attach it stores a component-aware wrapper of the host context, then casts the component from
 * a lazily built manager to GroupCreationProfileSettingInjector and injects the fragment.
 * componentContext is both the context returned by getContext and the flag that stops a second
 * injection. Inflation and the default view-model factory use the same Hilt component.
 */
package app.ixretro.presentation.ui.main.chat.add.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingFragment;

import app.ui.binding.ViewBindingFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class GroupCreationProfileSettingFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    /**
     * Set once by initInjection and never reset here, so it stays null until the first onAttach.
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
     * Volatile so that the lock-free first read in getComponentManager sees a fully constructed
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final FragmentComponentManager getComponentManager() {
        // Double-checked lazy initialisation: only the first caller or callers take the lock, and
        // the inner check keeps a single instance.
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
        // Prefers Hilt's factory and uses the superclass factory only on a null result.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);

        if (factory != null)
            return factory;
        else
            return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Overridable hook reached once, from inside the locked section of getComponentManager.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initInjection() {

        // Both onAttach overloads land here; the null check makes the second call a no-op.
        if (componentContext == null) {

            // super.getContext() is needed because this class's getContext would return the
            // still-null field.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            injectFragment();
        }
    }

    public void injectFragment() {
        // Throws ClassCastException if the component does not implement
        // GroupCreationProfileSettingInjector.
        GroupCreationProfileSettingInjector fragmentComponent = (GroupCreationProfileSettingInjector) generatedComponent();

        UnsafeCasts
                .unsafeCast(this);
        // The runtime class must be GroupCreationProfileSettingFragment or a subclass for this
        // cast to succeed.
        fragmentComponent.injectGroupCreationProfileSettingFragment((GroupCreationProfileSettingFragment) this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        initInjection();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A new wrapper around the superclass inflater on each call, so inflated views get the
        // component context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        ContextWrapper _componentContext = componentContext;

        // Accepts a first attach or a re-attach to the activity already wrapped. Any other
        // activity fails the state check, because the stored wrapper belongs to the first
        // activity.
        Preconditions
                .checkState(_componentContext == null || FragmentComponentManager.findActivity(_componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initInjection();
    }
}
