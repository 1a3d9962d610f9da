/*
 * Hilt base for view-binding fragments whose injection goes through MultiPreviewFragmentInjector.
 * The first onAttach wraps the host context into baseContext and then injects the instance. The
 * FragmentComponentManager that supplies the component is built lazily, under a lock, on first
 * use. A non-null baseContext marks the fragment as injected, so the second onAttach overload and
 * any repeated attach do not inject again.
 */
package app.ixretro.chat.multipreview.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import app.ui.binding.ViewBindingFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.Preconditions;

import dagger.hilt.internal.UnsafeCasts;

public abstract class MultiPreviewFragmentHiltBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    public ContextWrapper baseContext;

    /**
     * Volatile, so the unlocked null check in componentManager() never sees a partly built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Created lazily with double-checked locking
    public final FragmentComponentManager componentManager() {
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
        // Returns null before the first attach, since baseContext is set only by
        // initializeInjector.
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultFactory =
                DefaultViewModelFactories.getFragmentFactory(this);
        // Hilt's fragment factory takes priority. The inherited factory is used only if that
        // lookup returns null.
        return defaultFactory != null ? defaultFactory : super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        // Not final, so a subclass can supply its own manager. componentManager() calls it at most
        // once per instance.
        return new FragmentComponentManager(this);
    }

    public final void initializeInjector() {
        if (baseContext == null) {
            // super.getContext() is needed here, because getContext() in this class would return
            // the still-null baseContext.
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            inject();
        }
    }

    /**
     * Casts the component to MultiPreviewFragmentInjector and passes itself as a
     * MultiPreviewFragment, so the concrete subclass must be that fragment type or the call throws
     * ClassCastException.
     */
    public void inject() {
        ((MultiPreviewFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads end here, and the baseContext guard keeps injection to a single
        // run.
        initializeInjector();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped by the component manager instead of the superclass
        // inflater's context.
        ContextWrapper wrappedContext =
                FragmentComponentManager.createContextWrapper(superInflater, this);

        return LayoutInflater.from(wrappedContext);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An existing context must belong to the activity the fragment is attached to
        Preconditions.checkState(
                baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        // Reached only if the check passed, that is, on first attach or on reattach to the same
        // activity.
        initializeInjector();
    }

}
