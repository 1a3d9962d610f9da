/*
 * Injects an AddDirectGroupFragment through Hilt from a view-binding fragment base. The first
 * onAttach wraps the host context into componentContext, which also marks that injection ran. It
 * then gets the fragment component from a lazily created manager and hands the fragment to
 * AddDirectGroupInjector. Inflation and the default view-model factory are routed through the same
 * component.
 */
package i.b.a.s.d.f.h.adddirectgroup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupFragment;

import app.ui.binding.ViewBindingFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AddDirectGroupFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    /**
     * Null before the first attach; the getContext override returns it, so callers see null until
     * then.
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
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final FragmentComponentManager getComponentManager() {
        // The outer check avoids locking after initialisation. The inner check, under
        // componentLock, keeps racing threads from creating two managers.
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
        // Uses Hilt's factory when one is returned, otherwise the superclass default.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);

        if (factory != null)
            return factory;
        else
            return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Subclass hook invoked once, inside the lock, by getComponentManager.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initInjection() {

        // The null check makes injection happen once even though both onAttach overloads call
        // this.
        if (componentContext == null) {

            // Takes the platform context from super; this class's getContext would return the
            // unset field.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            injectFragment();
        }
    }

    public void injectFragment() {
        // A component lacking AddDirectGroupInjector makes this cast throw ClassCastException.
        AddDirectGroupInjector fragmentComponent = (AddDirectGroupInjector) generatedComponent();

        UnsafeCasts
                .unsafeCast(this);
        // Requires this fragment's runtime class to be AddDirectGroupFragment or a subclass.
        fragmentComponent.injectAddDirectGroupFragment((AddDirectGroupFragment) this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        initInjection();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps a fresh superclass inflater each call so inflated views use the component context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        ContextWrapper _componentContext = componentContext;

        // Passes on the first attach or when reattaching to the same activity. A different
        // activity fails the check with the given message.
        Preconditions
                .checkState(_componentContext == null || FragmentComponentManager.findActivity(_componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initInjection();
    }
}
