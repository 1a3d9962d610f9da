/*
 * Injects PushHandleActivity from an activity-level component before the rest of the activity's
 * creation runs. The ActivityComponentManager is built lazily on first use, and the default
 * view-model factory comes from Hilt whenever Hilt offers one.
 */
package app.ixretro.presentation.ui.push.di;

import app.ixretro.presentation.ui.push.PushHandleActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PushHandleActivityBase extends AppCompatActivity implements GeneratedComponentManager {
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory hiltContextActivityFactory = DefaultViewModelFactories.getActivityFactory(this);
        // Falls back to the superclass factory when Hilt returns none for this activity.
        return hiltContextActivityFactory != null? hiltContextActivityFactory : super.getDefaultViewModelProviderFactory();
    }

    /**
     * Volatile so threads reading it outside the lock see a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Later calls skip the lock, and the inner check keeps two racing first callers from each
        // creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectPushHandleActivity() {
        // Fails with ClassCastException unless the component implements
        // PushHandleActivityComponent and this is a PushHandleActivity.
        PushHandleActivityComponent component = (PushHandleActivityComponent) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        component.injectPushHandleActivity((PushHandleActivity)this);
    }

    // Injection has to happen before the superclass restores any state.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reaches generatedComponent, so the component manager is created here if nothing
        // requested it earlier.
        injectPushHandleActivity();
        super.onCreate(savedInstanceState);
    }
}
