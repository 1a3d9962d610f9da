/*
 * Base fragment that connects ReportFragment to Hilt injection. Attaching wraps the host context
 * once, then injects through the component from a lazily built FragmentComponentManager. Both
 * onAttach overloads call inject, and the null check on baseContext lets only the first call do
 * work. getContext and the layout inflater both expose the wrapped context. Subclasses must be
 * ReportFragment, because injection casts this to that type.
 */
package report.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;

public abstract class ReportFragmentHilt<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
    /**
     * Null until the first inject call. getContext returns it as is, so the fragment reports a
     * null context before attach.
     */
    public ContextWrapper baseContext;
    /**
     * Volatile so the unlocked read in componentManager sees a fully built manager that another
     * thread has published.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the manager is set, and the
     * inner check keeps two racing threads from each building a manager.
     */
    public final FragmentComponentManager componentManager() {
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
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        // Uses Hilt's fragment factory when one is returned; otherwise falls back to the framework
        // default.
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void inject() {
        if (this.baseContext == null) {
            // super.getContext() is used because this class's own getContext would still return
            // the null baseContext at this point.
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectReportFragment();
        }
    }

    public void injectReportFragment() {
        // Throws ClassCastException if the component does not implement ReportFragmentInjector or
        // if this fragment is not a ReportFragment.
        ReportFragmentInjector hiltInternalFactoryFactory = (ReportFragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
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
        // Rebuilds the inflater on a wrapped context, so views inflated by this fragment see the
        // component's context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflaterOnGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // On a repeat attach, the stored wrapper must resolve to the same activity. A different
        // activity fails checkState with the given message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }
}
