/*
 * Adds Hilt injection to a view-binding fragment. On first attach it wraps the host context and
 * asks a lazily built FragmentComponentManager for the fragment component. It then passes the
 * concrete PointRecordFragment to PointRecordFragmentInjector. The contextWrapper field also works
 * as the injected flag, so either onAttach overload can start injection but only the first one
 * does any work.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * Fragment 抽象基类，负责 Hilt 依赖注入
 */
abstract public class Hilt_PointRecordFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    // ContextWrapper，包装当前所依附到的 Activity
    public ContextWrapper contextWrapper;

    // Fragment 组件管理器，延迟创建
    public volatile FragmentComponentManager componentManager;

    // componentLock 使用 synchronized 时用到的 lock
    public final Object componentLock = new Object();

    /**
     * Returns whatever the component manager's generatedComponent() yields; injectFragment casts
     * this result to PointRecordFragmentInjector.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile read lets callers skip the lock once a manager exists,
     * and the second null check under componentLock stops two racing threads from building two
     * managers.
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
     * Returns null until injectIfNecessary has run, so nothing may rely on this before onAttach.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    /**
     * Prefers the Hilt fragment factory and falls back to the superclass factory when that call
     * yields null.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * contextWrapper is assigned before injectFragment, so getContext already answers during
     * injection. super.getContext() is read because this class's getContext would still return
     * null at this point.
     */
    public final void injectIfNecessary() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        PointRecordFragmentInjector injector = (PointRecordFragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.injectPointRecordFragment((PointRecordFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * If a wrapper already exists, the activity found behind it must be the same instance as the
     * new one, or checkState fails. A matching repeat attach then skips injection.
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
