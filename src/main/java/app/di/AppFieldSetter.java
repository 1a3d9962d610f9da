/*
 * Static helpers that write dependencies straight into an App's fields: the lifecycle registrar,
 * the network component provider and the NotificationManager. Each only assigns, replacing any
 * earlier value with no null check, so passing null leaves the field null.
 */
package app.di;

import android.app.NotificationManager;

import app.alerts.consumers.FragmentLifecycleRegistrar;
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider;
import app.bratatro.android.App;

public final class AppFieldSetter {
    public static void setActivityLifecycleCallback(App instance, FragmentLifecycleRegistrar registrar) {
        instance.pelbeBexActivityLifecycleCallback = registrar;
    }

    public static void setNetworkComponentManager(App instance, PelbeBexNetworkComponentProvider networkComponentProvider) {
        instance.pelbeBexNetworkComponentManager = networkComponentProvider;
    }

    public static void setNotificationManager(App instance, NotificationManager notificationManager) {
        instance.notificationManager = notificationManager;
    }
}
