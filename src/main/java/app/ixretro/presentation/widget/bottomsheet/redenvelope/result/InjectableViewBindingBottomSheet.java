/*
 * Base ViewBindingFragment that injects itself as a RedEnvelopeResultSubFragment on first attach,
 * through a component cast to RedEnvelopeDialogInjector. The first onAttach wraps the host context
 * with FragmentComponentManager. That wrapper is what getContext() returns, it marks injection as
 * done, and a later attach is checked against it. The manager behind the component is built once
 * under a lock. Views inflated by the fragment reach the same component through a wrapped
 * inflater.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.binding.ViewBindingFragment;

abstract public class InjectableViewBindingBottomSheet<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {

    /**
     * Stays null until the first attach and is never cleared here, so getContext() yields null
     * before attach and injection happens at most once per instance.
     */
    public ContextWrapper contextWrapper;

    @Override
    public Context getContext() { return contextWrapper; }

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * The volatile field plus a second null check under componentLock mean concurrent first calls
     * still share one manager, and later calls skip the lock.
     */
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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Called from both onAttach overloads; the null guard lets only the first call create the
     * wrapper and inject.
     */
    public final void initInjection() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(),
                    this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        final RedEnvelopeDialogInjector injector
                = (RedEnvelopeDialogInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Fails with ClassCastException when the subclass is not a RedEnvelopeResultSubFragment or
        // the component does not implement RedEnvelopeDialogInjector.
        injector.inject((RedEnvelopeResultSubFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initInjection();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final ViewModelProvider.Factory viewModelFactory = DefaultViewModelFactories.getFragmentFactory(this);
        // Uses Hilt's fragment factory, and falls back to the superclass default only when that
        // lookup returns null.
        return viewModelFactory != null ? viewModelFactory : super.getDefaultViewModelProviderFactory();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        Context cloned = FragmentComponentManager.createContextWrapper(baseInflater, this);
        return LayoutInflater.from(cloned);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached to a different activity
        Preconditions.checkState(this.contextWrapper == null
                        || FragmentComponentManager.findActivity(this.contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // On a repeat attach to the same activity the wrapper is already set, so this call injects
        // nothing.
        initInjection();
    }
}
