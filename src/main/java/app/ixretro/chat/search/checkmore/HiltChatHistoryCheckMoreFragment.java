package app.ixretro.chat.search.checkmore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.search.ChatHistoryCheckMoreFragment;

import h.q.t0;

import l.a.b.c.d.g_2;

/**
 * Builds the injection component lazily, wraps the host context, and injects the fragment once, on
 * its first attach.
 */
public abstract class HiltChatHistoryCheckMoreFragment<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {
    public ContextWrapper contextWrapper;
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    /**
     * Volatile field plus a second check under the lock, so concurrent callers share one manager
     * and never see a half-built one.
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
        // Inflation goes through the wrapped context so inflated views match getContext().
        return LayoutInflater.from(g_2.d(super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Runs injection at most once; both onAttach overloads call here, and the null check stops the
     * second call.
     */
    public final void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        // Throws ClassCastException if the component does not implement
        // ChatHistoryCheckMoreInjector.
        ChatHistoryCheckMoreInjector injector = (ChatHistoryCheckMoreInjector) c();
        l.a.c.d.a(this);
        injector.inject((ChatHistoryCheckMoreFragment) this);
    }

    @Override
    public Context getContext() {
        // Null until initContext() has run on attach.
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // Re-attaching to a different activity fails this check, because the wrapper would still
        // hold the old one.
        l.a.c.c.d(contextWrapper2 == null || g_2.e(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }

    @Override
    public t0.b getDefaultViewModelProviderFactory() {
        // Null from this lookup means the superclass default factory is used.
        t0.b factory = l.a.b.c.c.a.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }
}
