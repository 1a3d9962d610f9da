/*
 * Abstract type for the application component. It implements AppInitListener, which
 * AppBaseApplication.onCreate casts to, and PushInjector. It also carries Hilt's builder entry
 * points for activity-retained and service components.
 */
package app.di;

import app.jpush.PushInjector;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseApplicationComponent implements
        AppInitListener,
        PushInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent {
}
