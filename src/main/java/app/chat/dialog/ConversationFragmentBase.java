/*
 * Adds Hilt injection to a view-binding fragment. When the fragment attaches, it wraps the host
 * context in a component-aware wrapper and injects itself through ConversationFragmentInjector. It
 * then returns that wrapper from getContext and uses it as the base of its layout inflater. The
 * component manager is created lazily under componentLock and shared across threads. baseContext
 * also serves as the injected flag: injection runs only while it is null.
 */
package app.chat.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.ui.binding.ViewBindingFragment;

public abstract class ConversationFragmentBase<VB extends ViewBinding> extends ViewBindingFragment<VB>
    implements GeneratedComponentManager {

    /**
     * volatile means a thread that reads a non-null value outside the lock also sees the fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Sets baseContext before injecting, so whichever onAttach overload runs second finds it
     * non-null and skips. Both overloads call this after super.onAttach, so super.getContext()
     * returns the host context here, not this class's override.
     */
    public final void initializeInjector() {
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    // Lazily creates the component manager with double-checked locking.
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

    /**
     * The generated component must implement ConversationFragmentInjector, or the cast fails with
     * a ClassCastException.
     */
    public void injectFragment() {
        ((ConversationFragmentInjector) (generatedComponent())).inject(UnsafeCasts.<ConversationFragment>unsafeCast(this));
    }

    /**
     * Returns baseContext, so this is null until onAttach has run initializeInjector.
     */
    @Override
    public Context getContext() {
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        if (factory != null) {
            return factory;
        }
        return super.getDefaultViewModelProviderFactory();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeInjector();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The returned inflater is built over a component-aware wrapper of the parent inflater, so
        // views this fragment inflates are tied to the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on a first attach and on a repeat with the same activity. Fails once baseContext
        // is already tied to a different activity.
        Preconditions.checkState(
                baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initializeInjector();
    }

    public ContextWrapper baseContext;
}
