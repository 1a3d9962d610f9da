package app.di;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * Service component (Hilt's {@code ServiceC}). Implements the library side of
 * {@link BaseServiceComponent}; once WebSocketServiceInjector compiles, declare
 * {@code extends BaseServiceComponent} instead and add {@code inject(WebSocketService)}.
 */
final class AppServiceComponent implements ServiceComponent, GeneratedComponent {
    final AppComponent app;
    final Service service;

    private AppServiceComponent(AppComponent app, Service service) {
        this.app = app;
        this.service = service;
    }

    static final class Builder implements ServiceComponentBuilder {
        private final AppComponent app;
        private Service service;

        Builder(AppComponent app) {
            this.app = app;
        }

        @Override
        public Builder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new AppServiceComponent(app, service);
        }
    }
}
