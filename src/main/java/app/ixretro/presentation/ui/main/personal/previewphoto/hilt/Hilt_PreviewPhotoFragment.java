/*
 * Gives PreviewPhotoFragment its Hilt injection. The first onAttach wraps the host context, builds
 * or reuses the FragmentComponentManager and hands the fragment to PreviewPhotoFragmentInjector.
 * Later attaches find the wrapper set and inject nothing. Inflated layouts get a wrapped inflater,
 * and view models use the Hilt factory when one is available.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

abstract public class Hilt_PreviewPhotoFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    /**
     * Wrapped host context. It stays null until the first attach and, once set, marks the fragment
     * as injected.
     */
    public ContextWrapper contextWrapper;
    /**
     * Built on first use by componentManager(); volatile so a fully built manager is visible to
     * other threads without taking the lock.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Returns the component manager's generatedComponent() result, which injectFragment casts to
     * PreviewPhotoFragmentInjector.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Checks, locks and checks again, so only one thread can assign the manager and later calls
     * return the stored one.
     */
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

    /**
     * Null before the first attach; after that it is always the same wrapper.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Creates a manager tied to this fragment; componentManager() calls it at most once per
     * instance.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The wrapper is set before injecting so getContext works inside injection. super.getContext()
     * is used because this class's override still returns null here.
     */
    public final void injectIfNecessary() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * Throws ClassCastException if the component does not implement PreviewPhotoFragmentInjector
     * or this instance is not a PreviewPhotoFragment.
     */
    public void injectFragment() {
        PreviewPhotoFragmentInjector injector = (PreviewPhotoFragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.injectPreviewPhotoFragment((PreviewPhotoFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    /**
     * Wraps the inflater on every call, so views inflated for this fragment receive a Hilt
     * fragment context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * A repeat attach must come from the same activity instance that sits behind the existing
     * wrapper, or checkState fails.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }

}
