package app.ixretro.presentation.ui.main.personal.previewphoto.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment;

import h.q.t0;

import l.a.b.c.d.g_2;

/**
 * Hilt base class for PreviewPhotoFragment; this object must be a PreviewPhotoFragment for
 * injectFragment's cast to hold.
 */
abstract public class Hilt_PreviewPhotoFragment<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {

    public ContextWrapper contextWrapper;
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();

    /**
     * Returns the component manager's c() result, which injectFragment casts to
     * PreviewPhotoFragmentInjector.
     */
    @Override
    public final Object c() {
        return componentManager().c();
    }

    /**
     * Volatile read plus a second null check under the lock keeps creation to once per instance
     * across threads.
     */
    public final g_2 componentManager() {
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
     * Null before the first attach, since the wrapper is only created in injectIfNecessary.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    /**
     * Uses the looked-up factory when it is non-null, else the superclass default.
     */
    @Override
    public t0.b getDefaultViewModelProviderFactory() {
        t0.b factory = l.a.b.c.c.a.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * A non-null wrapper marks injection as done, so repeated attach calls do not inject twice.
     */
    public final void injectIfNecessary() {
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * Throws ClassCastException if the component is not a PreviewPhotoFragmentInjector.
     */
    public void injectFragment() {
        PreviewPhotoFragmentInjector injector = (PreviewPhotoFragmentInjector) c();
        l.a.c.d.a(this);
        injector.injectPreviewPhotoFragment((PreviewPhotoFragment) this);
    }

    /**
     * super.onAttach must run first so super.getContext() is non-null when the wrapper is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    /**
     * Returns an inflater built from the wrapped one, carrying the wrapped context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        inflater = g_2.d(inflater, this);
        return LayoutInflater.from(inflater);
    }

    /**
     * Fails the check if an existing wrapper unwraps to a different activity than this one.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        l.a.c.c.d(wrapper == null || g_2.e(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNecessary();
    }

}
