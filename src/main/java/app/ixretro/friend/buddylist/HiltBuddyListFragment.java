package app.ixretro.friend.buddylist;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.friend.BuddyListFragment;

import h.q.t0;

import l.a.b.c.d.g_2;

/**
 * Builds the injection component lazily, wraps the host context, and injects the fragment once, on
 * its first attach.
 */
public abstract class HiltBuddyListFragment<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {
    public ContextWrapper contextWrapper;
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    /**
     * Volatile field with double-checked locking, so exactly one manager is created even when
     * callers race.
     */
    public final g_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public g_2 createComponentManager() {
        return new g_2(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated here get the wrapped context rather than the raw host.
        return LayoutInflater.from(g_2.d(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Injection happens only when the wrapper is first set, so repeated attach calls do not inject
     * twice.
     */
    public final void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        // Throws ClassCastException if the component does not implement BuddyListInjector.
        BuddyListInjector injector = (BuddyListInjector) c();
        l.a.c.d.a(this);
        injector.inject((BuddyListFragment) this);
    }

    @Override
    public Context getContext() {
        // Null before the first attach.
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Re-attaching to a different activity is rejected, since the existing wrapper still holds
        // the first one.
        l.a.c.c.d(contextWrapper2 == null || g_2.e(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }

    @Override
    public t0.b getDefaultViewModelProviderFactory() {
        // Uses the superclass factory only when this lookup returns null.
        t0.b factory = l.a.b.c.c.a.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }
}
