/*
 * Base class that hooks a view-binding fragment into Hilt for ChatHistoryCheckMoreFragment, which
 * must be the concrete subclass for the cast in injectFragment to succeed. On the first attach,
 * initContext wraps the host context and injects the fragment through the component returned by
 * generatedComponent. Later attaches find contextWrapper set and skip both steps. The component
 * manager is built once, lazily, with volatile double-checked locking on componentLock.
 */
package app.ixretro.chat.search.checkmore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.ixretro.presentation.ui.main.chat.search.ChatHistoryCheckMoreFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.ViewBindingFragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltChatHistoryCheckMoreFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> implements GeneratedComponentManager {
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context with this fragment's component manager, so views inflated
        // through it get a context tied to this fragment rather than the bare host context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    public final void initContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injectFragment();
        }
    }

    public void injectFragment() {
        // The generated component must implement ChatHistoryCheckMoreInjector; if it does not,
        // this cast throws ClassCastException during attach.
        ChatHistoryCheckMoreInjector injector = (ChatHistoryCheckMoreInjector) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        injector.inject((ChatHistoryCheckMoreFragment) this);
    }

    @Override
    public Context getContext() {
        // Returns null until the first onAttach has run initContext, since the wrapper is the only
        // context this override hands out.
        return this.contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        Preconditions.checkState(contextWrapper2 == null || FragmentComponentManager.findActivity(contextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Prefers the factory Hilt supplies for this fragment and falls back to the superclass
        // default only when that lookup returns null.
        ViewModelProvider.Factory factory = DefaultViewModelFactories.getFragmentFactory(this);
        return factory != null ? factory : super.getDefaultViewModelProviderFactory();
    }
}
