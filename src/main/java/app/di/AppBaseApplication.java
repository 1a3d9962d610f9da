/*
 * Base application that builds its dependency component through Hilt's
 * ApplicationComponentManager. The supplier gives the component an ApplicationContextModule
 * wrapping this application. onCreate then passes the App instance to the component's onAppInit
 * before the platform onCreate runs.
 */
package app.di;

import android.app.Application;

import app.bratatro.android.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * base class for component initialization
 */
public abstract class AppBaseApplication extends Application implements GeneratedComponentManager {
    public final ApplicationComponentManager component = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            AppComponent.Builder builder = AppComponent.builder();
            builder.setApplicationModule(new ApplicationContextModule(AppBaseApplication.this));
            return builder.build();
        }
    });

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public final ApplicationComponentManager getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        // The cast throws ClassCastException unless the built component implements
        // AppInitListener, as BaseApplicationComponent does.
        AppInitListener listener = (AppInitListener) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        listener.onAppInit((App) this);
        // Called last, so whatever onAppInit sets on the App is in place before
        // Application.onCreate runs.
        super.onCreate();
    }
}
