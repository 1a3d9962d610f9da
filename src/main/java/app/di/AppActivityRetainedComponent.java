/*
 * Builds the activity-retained level of the component tree:
 * AppComponent.retainedComponentBuilder() creates a Builder holding the app component, build()
 * wraps it in a new instance, and activityComponentBuilder() hands that instance to
 * AppActivityComponent.Builder, so activity components reach the singleton providers through the
 * package-private app field.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;

/**
 * Activity-retained component (Hilt's {@code ActivityRetainedC}): lives as long as the activity's
 * retained view model and parents the activity components.
 */
final class AppActivityRetainedComponent extends BaseActivityRetainedComponent {
    final AppComponent app;

    /**
     * Created once per component instance, so every caller of getActivityRetainedLifecycle() on
     * one instance receives the same lifecycle object.
     */
    private final ActivityRetainedLifecycle lifecycle = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

    private AppActivityRetainedComponent(AppComponent app) {
        this.app = app;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new AppActivityComponent.Builder(this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return lifecycle;
    }

    static final class Builder implements ActivityRetainedComponentBuilder {
        private final AppComponent app;

        Builder(AppComponent app) {
            this.app = app;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new AppActivityRetainedComponent(app);
        }
    }
}
