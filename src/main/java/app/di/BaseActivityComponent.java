/*
 * Abstract type for the activity-scoped component. It joins the app's entrance, splash, main,
 * push-handling and common injectors with Hilt's activity entry points. Through these, Hilt
 * obtains view model factories and fragment and view component builders. An implementing component
 * must supply every method of every listed interface.
 */
package app.di;

import app.ixretro.di.main.MainActivityInjector;
import app.ixretro.di.splash.SplashActivityInjector;
import app.ixretro.presentation.ui.entrance.inject.EntranceActivityInjector;
import app.ixretro.presentation.ui.push.di.PushHandleActivityComponent;
import app.ui.common.CommonInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseActivityComponent implements EntranceActivityInjector, SplashActivityInjector, MainActivityInjector,
        PushHandleActivityComponent, CommonInjector,
        ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
}
