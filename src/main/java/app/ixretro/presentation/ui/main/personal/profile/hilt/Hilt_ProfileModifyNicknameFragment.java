/*
 * Adds Hilt injection to ProfileModifyNicknameFragment. The first attach wraps the host context,
 * obtains the component through FragmentComponentManager and hands the fragment to
 * ProfileModifyNicknameFragmentInjector. contextWrapper tells later attaches that injection is
 * done, and a repeat attach is only accepted from the same activity. Layout inflation uses a
 * Hilt-wrapped inflater, and the default view model factory comes from Hilt when available.
 */
package app.ixretro.presentation.ui.main.personal.profile.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameFragment;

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
abstract public class Hilt_ProfileModifyNicknameFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {

    // ContextWrapper，包装当前所依附到的 Activity
    public ContextWrapper contextWrapper;

    // Fragment 组件管理器，延迟创建
    public volatile FragmentComponentManager componentManager;

    // componentLock 使用 synchronized 时用到的 lock
    public final Object componentLock = new Object();

    /**
     * Returns the component manager's generatedComponent() result; injectFragment casts it to
     * ProfileModifyNicknameFragmentInjector.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Safe publication comes from the volatile field. The second null check inside the lock keeps
     * two threads from each creating a manager.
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
     * Until the first attach sets the wrapper, this returns null, not the host context.
     */
    @Override
    public Context getContext() {
        return contextWrapper;
    }

    /**
     * Returns the Hilt fragment factory, or the superclass factory when the Hilt call yields null.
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
     * Order matters: the wrapper must exist before injectFragment so getContext is usable during
     * injection. super.getContext() supplies the host context because the override would still
     * give null.
     */
    public final void injectIfNecessary() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    /**
     * Both casts throw ClassCastException on mismatch: the component must implement
     * ProfileModifyNicknameFragmentInjector and this object must be a
     * ProfileModifyNicknameFragment.
     */
    public void injectFragment() {
        ProfileModifyNicknameFragmentInjector injector = (ProfileModifyNicknameFragmentInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.injectProfileModifyNicknameFragment((ProfileModifyNicknameFragment) this);
    }

    /**
     * Runs injection on first attach; a later call sees contextWrapper already set and does
     * nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNecessary();
    }

    /**
     * Each call wraps the superclass inflater anew, so inflated views get the Hilt fragment
     * context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * When a wrapper exists, the activity found behind it must equal the one passed in, or
     * checkState fails.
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
