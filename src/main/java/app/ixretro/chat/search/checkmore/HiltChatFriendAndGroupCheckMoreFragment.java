package app.ixretro.chat.search.checkmore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment;

import h.q.t0;

import l.a.b.c.d.g_2;

/**
 * Builds the injection component lazily, wraps the host context, and injects the fragment once, on
 * its first attach.
 */
public abstract class HiltChatFriendAndGroupCheckMoreFragment<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {
    public ContextWrapper contextWrapper;
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    /**
     * Double-checked locking: the field is volatile so a second thread sees a fully built manager,
     * and the lock makes sure only one manager is created.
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
        // The inflater uses the wrapped context, so views inflated here see the same context that
        // getContext() returns.
        return LayoutInflater.from(g_2.d(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Guarded by the null check, so injection runs only on the first attach even though both
     * onAttach overloads call this.
     */
    public final void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        // The cast fails with ClassCastException if the component does not implement
        // ChatFriendAndGroupCheckMoreInjector.
        ChatFriendAndGroupCheckMoreInjector injector = (ChatFriendAndGroupCheckMoreInjector) c();
        l.a.c.d.a(this);
        injector.inject((ChatFriendAndGroupCheckMoreFragment) this);
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach, since the wrapper is set only in initContext().
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A second attach must come from the same activity the wrapper holds; a different one
        // trips this check instead of reusing a stale context.
        l.a.c.c.d(contextWrapper2 == null || g_2.e(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }

    @Override
    public t0.b getDefaultViewModelProviderFactory() {
        // Falls back to the superclass factory when this lookup returns null.
        t0.b factory = l.a.b.c.c.a.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }
}
