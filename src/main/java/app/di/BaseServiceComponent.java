/*
 * Abstract service-scoped component that adds WebSocketServiceInjector to Hilt's ServiceComponent,
 * so it must supply that injector's methods.
 */
package app.di;

import app.ixretro.presentation.service.inject.WebSocketServiceInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseServiceComponent implements WebSocketServiceInjector,
        ServiceComponent,
        GeneratedComponent {
}
