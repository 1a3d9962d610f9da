/*
 * Adds Hilt injection to ProfileFragment. The first attach creates the context wrapper, gets the
 * component from a lazily built FragmentComponentManager and passes the fragment to
 * ProfileFragmentInjector. Because the wrapper doubles as the done flag, injection happens once
 * per instance no matter which onAttach overload runs. The inflater and the default view model
 * factory are routed through Hilt as well.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.profile.ProfileFragment;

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
abstract public class Hilt_ProfileFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    // ContextWrapper，包装当前所依附到的 Activity
    public ContextWrapper contextWrapper;

    // Fragment 组件管理器，延迟创建
    public volatile FragmentComponentManager componentManager;

    // componentLock 使用 synchronized 时用到的 lock
    public final Object componentLock = new Object();

    /**
     * Returns the component manager's generatedComponent() result; injectFragment casts it to
     * ProfileFragmentInjector.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * The volatile field is read first without locking; only when it is null does the method lock
     * and check again, so the manager is built once.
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
     * Answers with the wrapper rather than the raw host context, and with null before the first
     * attach.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    /**
     * Falls back to the superclass factory only when the Hilt lookup returns null.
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
     * super.getContext() is read here because this class's getContext still returns null. The
     * wrapper is stored before injectFragment so injected code can already call getContext.
     */
    public final void injectIfNecessary() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * A component that is not a ProfileFragmentInjector, or an instance that is not a
     * ProfileFragment, makes this throw ClassCastException.
     */
    public void injectFragment() {
        ProfileFragmentInjector injector = (ProfileFragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.injectProfileFragment((ProfileFragment) this);
    }

    /**
     * Both onAttach overloads call injectIfNecessary: whichever runs first injects, and the other
     * finds contextWrapper set and returns.
     */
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
     * If already wrapped, the activity behind the wrapper must be the very instance passed in, or
     * checkState fails before any injection.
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
