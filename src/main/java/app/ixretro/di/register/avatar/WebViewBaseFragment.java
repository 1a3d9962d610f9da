/*
 * Adds Hilt injection to WebViewFragment. The first onAttach wraps the host context and calls
 * injectFragment, which obtains WebViewFragmentInjector from a component manager that is created
 * lazily and shared. The wrapped context is what getContext returns and what the layout inflater
 * is rebuilt from. The default view model factory prefers Hilt's.
 */
package app.ixretro.di.register.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.entrance.register.WebViewFragment;

import app.ui.binding.ViewBindingFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Abstract Hilt base for the {@link WebViewFragment}.
 */
public abstract class WebViewBaseFragment<VB extends ViewBinding>
        extends ViewBindingFragment<VB>
        implements GeneratedComponentManager {
    /**
     * Written only in inject and never cleared, so its null check decides whether injection still
     * needs to run.
     */
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards creation of componentManager; it is final so every thread locks the same object.
     */
    public final Object componentLock = new Object();

    /** {@inheritDoc} */
    @Override
    public final Object generatedComponent() {
        // Triggers lazy creation of the component manager on the first call.
        return componentManager().generatedComponent();
    }

    /** Lazily creates the component manager, guarded by double-checked locking. */
    public final FragmentComponentManager componentManager() {

        // Skips the lock entirely once the manager is set.
        if(componentManager == null) {
            synchronized(componentLock) {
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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Wraps the base context once and injects the fragment on first attach. */
    public final void inject() {
        if(contextWrapper == null) {
            // super.getContext is needed because the overridden getContext would return the field,
            // which is still null.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);

            injectFragment();
        }
    }

    /** Injects this fragment's dependencies from the generated component. */
    public void injectFragment() {
        // This cast, and the one to WebViewFragment below, throw ClassCastException if the
        // component or this object is of another type.
        final WebViewFragmentInjector injector =
                ((WebViewFragmentInjector) generatedComponent());

        UnsafeCasts.unsafeCast(this);
        injector.inject(((WebViewFragment) this));
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Calling inject again after onAttach(Activity) has injected does nothing, because the
        // wrapper is already set.
        inject();
    }

    /** {@inheritDoc} */
    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater inflaterWrap = super.onGetLayoutInflater(bundle);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflaterWrap,
                this));
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper contextWrapper = this.contextWrapper;

        // A re-attach must be to the activity that the kept wrapper already leads to; attaching to
        // any other activity throws here.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");

        inject();
    }
}
