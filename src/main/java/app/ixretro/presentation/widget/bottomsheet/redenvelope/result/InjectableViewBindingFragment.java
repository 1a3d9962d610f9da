/*
 * Base ViewBindingFragment that injects itself as a RedEnvelopeDetailSheet on first attach, via a
 * component cast to RedEnvelopeSheetInjector. The first onAttach wraps the host context. That
 * wrapper serves as getContext(), acts as the done-injecting flag, and is the reference for
 * checking later attaches. The component's FragmentComponentManager is created once under a lock.
 * View model creation prefers Hilt's factory, and inflation goes through a wrapped context.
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

import app.ixretro.presentation.widget.bottomsheet.base.ViewBindingFragment;

abstract public class InjectableViewBindingFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Unset until the first attach and never cleared here, so getContext() returns null before
     * attach and injection runs at most once.
     */
    public ContextWrapper contextWrapper;

    @Override
    public Context getContext() { return contextWrapper; }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final ViewModelProvider.Factory viewModelFactory
                = DefaultViewModelFactories.getFragmentFactory(this);
        // Uses the superclass factory only when Hilt's lookup returns null.
        return viewModelFactory != null ?
                viewModelFactory : super.getDefaultViewModelProviderFactory();
    }

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Double-checked creation: the volatile field makes a published manager visible, and the
     * locked recheck keeps concurrent first calls to a single manager.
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
     * Both onAttach overloads call this, and the null guard makes every call after the first a
     * no-op.
     */
    public final void initInjection() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        final RedEnvelopeSheetInjector entryPoint = (RedEnvelopeSheetInjector)generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Fails with ClassCastException unless this is a RedEnvelopeDetailSheet and the component
        // implements RedEnvelopeSheetInjector.
        entryPoint.inject((RedEnvelopeDetailSheet)this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initInjection();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater base = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the base inflater's context gives views inflated here access to the fragment's
        // component.
        Context cloned = FragmentComponentManager.createContextWrapper(base, this);
        return LayoutInflater.from(cloned);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Reads the field once, so both parts of the check below see the same value.
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initInjection();
    }
}
