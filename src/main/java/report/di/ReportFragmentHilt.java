package report.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment;
import l.a.b.c.d.g_2;

/**
 * Base for ReportFragment. injectReportFragment casts this to ReportFragment, so only that class
 * may extend it, or the cast fails at attach time.
 */
public abstract class ReportFragmentHilt<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {
    public ContextWrapper baseContext;
    public volatile g_2 componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object c() {
        return componentManager().c();
    }

    /**
     * Double-checked locking. The volatile field and the lock make createComponentManager run at
     * most once, even if several threads call this together.
     */
    public final g_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public Context getContext() {
        // Returns null until inject has run from onAttach.
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Uses the superclass default factory when the call returns null.
        ViewModelProvider.Factory factory = l.a.b.c.c.a.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public g_2 createComponentManager() {
        return new g_2(this);
    }

    public final void inject() {
        // A non-null baseContext marks injection as done, so a repeated onAttach does not inject
        // twice.
        if (this.baseContext == null) {
            // Set before injecting, because getContext returns this field and injection may read
            // it.
            this.baseContext = g_2.b(super.getContext(), this);
            injectReportFragment();
        }
    }

    public void injectReportFragment() {
        ReportFragmentInjector hiltInternalFactoryFactory = (ReportFragmentInjector) c();
        l.a.c.d.a(this);
        hiltInternalFactoryFactory.injectReportFragment((ReportFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflaterOnGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(g_2.d(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // A second attach is accepted only with the same activity as the first. Otherwise the
        // check fails with the given message.
        l.a.c.c.d(contextWrapper == null || g_2.e(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }
}
