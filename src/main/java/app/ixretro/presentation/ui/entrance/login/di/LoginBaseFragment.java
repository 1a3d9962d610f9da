/*
 * Wires LoginFragment into Hilt. The first attach creates a context wrapper from the host context
 * and injects the fragment through LoginInjector, which is taken from a generated component whose
 * manager is built once under a lock. getContext and the layout inflater both use that wrapper.
 * View models default to Hilt's fragment factory, with the superclass factory as the fallback.
 */
package app.ixretro.presentation.ui.entrance.login.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.entrance.login.LoginFragment;

import app.ui.binding.ViewBindingFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Abstract Hilt base for the {@link LoginFragment}.
 */
public abstract class LoginBaseFragment<VB extends ViewBinding>
        extends ViewBindingFragment<VB>
        implements GeneratedComponentManager {
    /**
     * Returned as it is by getContext, so callers see null until this fragment has been attached.
     */
    public ContextWrapper contextWrapper;
    /**
     * Declared volatile because the fast-path read in componentManager happens without the lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /** {@inheritDoc} */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** Lazily creates the component manager, guarded by double-checked locking. */
    public final FragmentComponentManager componentManager() {

        if(componentManager == null) {
            synchronized(componentLock) {
                // Repeated inside the lock so that a thread that waited does not overwrite a
                // manager another thread just made.
                if(componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /** {@inheritDoc} */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    /** {@inheritDoc} */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        final ViewModelProvider.Factory factory = DefaultViewModelFactories
                .getFragmentFactory(this);

        if(factory != null) {
            return factory;
        }

        return super.getDefaultViewModelProviderFactory();
    }

    /**
     * Subclasses may override this hook; componentManager calls it only while the field is null.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Wraps the base context once and injects the fragment on first attach. */
    public final void inject() {
        if(contextWrapper == null) {
            // Reads super.getContext because this class's getContext would still return null.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);

            injectFragment();
        }
    }

    /** Injects this fragment's dependencies from the generated component. */
    public void injectFragment() {
        // Needs the component to implement LoginInjector and this object to be a LoginFragment,
        // otherwise ClassCastException is thrown.
        final LoginInjector injector = ((LoginInjector) generatedComponent());
        UnsafeCasts.unsafeCast(this);
        injector.inject(((LoginFragment) this));
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        inject();
    }

    /** {@inheritDoc} */
    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater inflaterWrap = super.onGetLayoutInflater(bundle);
        // Wraps the inflater's context so that views inflated for this fragment receive the Hilt
        // wrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflaterWrap,
                this));
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper contextWrapper = this.contextWrapper;

        // Example: attached to activity A, detached, then attached to A again, the check passes.
        // Attached instead to activity B, the wrapper still leads to A and checkState throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");

        inject();
    }

}
