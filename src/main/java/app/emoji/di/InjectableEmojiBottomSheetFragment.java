/*
 * Base ViewBindingFragment that injects itself as an EmojiBottomSheetFragment the first time it is
 * attached. Attaching wraps the host context in a Hilt fragment context. That wrapper marks
 * injection as done and is also what getContext() and the layout inflater expose. The component
 * comes from a FragmentComponentManager that is built once under a lock and is cast to
 * EmojiSheetInjector. For view models, the superclass factory is used when Hilt offers none.
 */
package app.emoji.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ixretro.presentation.widget.bottomsheet.base.ViewBindingFragment;

abstract public class InjectableEmojiBottomSheetFragment<VB extends ViewBinding> extends ViewBindingFragment<VB>
        implements GeneratedComponentManager<Object> {

    /**
     * Null until the first attach and never cleared here, so it doubles as the injected flag, and
     * getContext() returns null before attach.
     */
    public ContextWrapper contextWrapper;

    @Override
    public Context getContext() { return contextWrapper; }

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    /**
     * Double-checked locking: the volatile read skips the lock once the manager is set, and the
     * second check inside the lock stops two racing threads from each building a manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Both onAttach overloads call this; whichever runs first creates the wrapper and injects, and
     * any later call finds it set and does nothing.
     */
    public final void initInjection() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(),
                    this);
            inject();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public void inject() {
        final EmojiSheetInjector injector
                = (EmojiSheetInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Throws ClassCastException if the concrete subclass is not an EmojiBottomSheetFragment or
        // the component does not implement EmojiSheetInjector.
        injector.inject(
                (EmojiBottomSheetFragment) this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initInjection();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final ViewModelProvider.Factory viewModelFactory = DefaultViewModelFactories.getFragmentFactory(this);
        return viewModelFactory != null ? viewModelFactory : super.getDefaultViewModelProviderFactory();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context lets views inflated by this fragment reach the
        // fragment's component.
        Context cloned = FragmentComponentManager.createContextWrapper(baseInflater, this);
        return LayoutInflater.from(cloned);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached to a different activity
        Preconditions.checkState(this.contextWrapper == null
                        || FragmentComponentManager.findActivity(this.contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Reached only when the check passes; on a later attach to the same activity the wrapper
        // is already set, so nothing is injected again.
        initInjection();
    }
}
