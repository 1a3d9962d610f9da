package app.ixretro.presentation.ui.main.personal.point.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.point.PointRecordFragment;

import h.q.t0;

import l.a.b.c.d.g_2;

/**
 * Fragment 抽象基类，负责 Hilt 依赖注入
 */
abstract public class Hilt_PointRecordFragment<VB extends h.d0.a> extends k.g.a.a.f.a.b<VB> implements l.a.c.b {

    // ContextWrapper，包装当前所依附到的 Activity
    public ContextWrapper contextWrapper;

    // Fragment 组件管理器，延迟创建
    public volatile g_2 componentManager;

    // componentLock 使用 synchronized 时用到的 lock
    public final Object componentLock = new Object();

    /**
     * Returns whatever the component manager's c() yields; injectFragment casts this result to
     * PointRecordFragmentInjector.
     */
    @Override
    public final Object c() {
        return componentManager().c();
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check under the lock stops two threads from each creating a manager.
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
     * Returns the wrapper rather than the raw host context, so this is null until
     * injectIfNecessary has run on attach.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    /**
     * A non-null factory from the lookup takes precedence; only when it returns null does the
     * fragment fall back to the superclass default.
     */
    @Override
    public t0.b getDefaultViewModelProviderFactory() {
        t0.b factory = l.a.b.c.c.a.c(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Called at most once per instance, under componentLock, by componentManager().
     */
    public g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * contextWrapper doubles as the "already injected" flag: it is set before injectFragment, so
     * either onAttach overload can run without injecting twice.
     */
    public final void injectIfNecessary() {
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * The casts assume the component implements PointRecordFragmentInjector and that this object
     * is a PointRecordFragment; otherwise a ClassCastException is thrown here.
     */
    public void injectFragment() {
        PointRecordFragmentInjector injector = (PointRecordFragmentInjector) c();
        l.a.c.d.a(this);
        injector.injectPointRecordFragment((PointRecordFragment) this);
    }

    /**
     * Injection runs after super.onAttach so that super.getContext() is already non-null for the
     * wrapper.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    /**
     * Rebuilds the inflater from the wrapped one, so views inflated by this fragment see the
     * wrapped context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        inflater = g_2.d(inflater, this);
        return LayoutInflater.from(inflater);
    }

    /**
     * Checks the precondition before injecting: if a wrapper already exists, it must unwrap to
     * this same activity, otherwise the check fails with the message below.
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
