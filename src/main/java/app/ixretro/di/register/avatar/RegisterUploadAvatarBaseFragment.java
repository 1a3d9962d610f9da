/*
 * Provides the Hilt plumbing behind RegisterUploadAvatarFragment: a context wrapper made on the
 * first attach, a component manager built lazily and then reused, and an injector call that fills
 * the fragment's dependencies. The wrapper is returned by getContext and also wraps the layout
 * inflater. View model creation defaults to Hilt's fragment factory when one is given.
 */
package app.ixretro.di.register.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarFragment;

import app.ui.binding.ViewBindingFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Abstract Hilt base for the {@link RegisterUploadAvatarFragment}.
 */
public abstract class RegisterUploadAvatarBaseFragment<VB extends ViewBinding>
        extends ViewBindingFragment<VB>
        implements GeneratedComponentManager {
    /**
     * Stays null until the first attach; getContext hands this field out directly.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile works with the locked recheck below so that a reader without the lock never sees a
     * half-built manager.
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
            // Only the first callers, while the field is still null, take the lock.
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
            // Wraps the unwrapped base context from the superclass; this class's own getContext
            // would give null at this point.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),
                    this);

            // Runs in the same step that sets contextWrapper, so dependencies are injected once
            // per fragment instance.
            injectFragment();
        }
    }

    /** Injects this fragment's dependencies from the generated component. */
    public void injectFragment() {
        // The generated component must implement RegisterUploadAvatarFragmentInjector, otherwise
        // this cast throws ClassCastException.
        final RegisterUploadAvatarFragmentInjector injector =
                ((RegisterUploadAvatarFragmentInjector) generatedComponent());

        UnsafeCasts.unsafeCast(this);
        injector.inject(((RegisterUploadAvatarFragment) this));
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
        // Inflation uses the Hilt-wrapped context rather than the one the superclass inflater
        // carries.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflaterWrap,
                this));
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final ContextWrapper contextWrapper = this.contextWrapper;

        // Example: a fragment kept across activity recreation and attached to the new activity
        // finds that its old wrapper leads to the old activity, so checkState throws.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");

        inject();
    }
}
