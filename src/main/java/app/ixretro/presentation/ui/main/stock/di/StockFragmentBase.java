/*
 * Injects the stock fragment and hands it Hilt's view-model factory. A FragmentComponentManager is
 * created lazily on first use. The first attach wraps the host context and has the component fill
 * the StockFragment, after which getContext and the layout inflater both rely on that wrapper.
 * Before any attach, getContext returns null.
 */
package app.ixretro.presentation.ui.main.stock.di;

import app.ixretro.presentation.ui.main.stock.StockFragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class StockFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
    /**
     * Only injectIfNeeded assigns this field, so its being non-null also records that injection is
     * done.
     */
    public ContextWrapper contextWrapper;

    /**
     * Volatile so that readers skipping the lock see the manager only once it is fully
     * constructed.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: once the manager exists, no lock is taken. The second check
        // inside the lock keeps two racing first callers from each building one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Returns a new component manager to be stored in this base class. */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Wraps the host context and injects only on the first attach.
    public final void injectIfNeeded() {
        if (contextWrapper == null) {
            // Reads super.getContext() because the overridden getContext returns this field, which
            // has not been set yet.
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectStock();
        }
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    public void injectStock() {
        // Throws ClassCastException unless the component implements StockFragmentComponent and
        // this instance is a StockFragment.
        StockFragmentComponent component = (StockFragmentComponent) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        component.injectStock((StockFragment)this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The returned inflater carries a context wrapper built from the parent inflater and this
        // fragment, so views inflated for this fragment get it.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing wrapper must belong to the activity this fragment is attached to.
        ContextWrapper wrapperContext = contextWrapper;
        // Example: a first attach has no wrapper and passes. A later attach to the same activity
        // passes, and injection is skipped. An attach to another activity fails with this message.
        Preconditions.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory hiltContextFragmentFactory = DefaultViewModelFactories.getFragmentFactory(this);
        // The superclass factory is used only when Hilt provides none.
        return hiltContextFragmentFactory != null? hiltContextFragmentFactory
                : super.getDefaultViewModelProviderFactory();
    }
}
