/*
 * Wires a chat service to its dependencies. The Builder collects the running Service, and build()
 * creates a component that holds that service and the application component. inject then copies
 * nine application-level providers into the service through WebSocketServiceFields setters. The
 * service must reach the builder before build(). Providers are read only when inject runs, so
 * every call makes nine fresh get() calls.
 */
package app.di;

import android.app.Service;

// chats
import app.ixretro.presentation.service.WebSocketService;
import app.ixretro.presentation.service.inject.WebSocketServiceFields;
import app.ixretro.presentation.service.inject.WebSocketServiceInjector;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * Service component (Hilt's {@code ServiceC}). Implements the library side of
 * {@link BaseServiceComponent}; once WebSocketServiceInjector compiles, declare
 * {@code extends BaseServiceComponent} instead and add {@code inject(WebSocketService)}.
 */
final class AppServiceComponent implements ServiceComponent, GeneratedComponent,
        WebSocketServiceInjector /* chats */ {
    /**
     * Source of every provider that inject reads; it is shared with every other component built
     * from the same application component.
     */
    final AppComponent app;
    final Service service;

    private AppServiceComponent(AppComponent app, Service service) {
        this.app = app;
        this.service = service;
    }

    // chats
    @Override
    public void inject(WebSocketService service) {
        // Each setter receives whatever its provider returns at this moment, so whether the
        // service gets a shared or a new object depends on how that provider is scoped.
        WebSocketServiceFields.setPresenceTracker(service, app.webSocketComponentHolderProvider.get());
        WebSocketServiceFields.setEventDispatcher(service, app.webSocketMonitorProvider.get());
        WebSocketServiceFields.setConnectionMonitor(service, app.observeNewMessageUseCaseProvider.get());
        WebSocketServiceFields.setGateway(service, app.alertFeedbackUseCaseProvider.get());
        WebSocketServiceFields.setSignalHandler(service, app.observeGroupAddedUseCaseProvider.get());
        WebSocketServiceFields.setMessageQueue(service, app.observeGroupInfoUseCaseProvider.get());
        WebSocketServiceFields.setTransport(service, app.observeMemberJoinAndLeftUseCaseProvider.get());
        WebSocketServiceFields.setSessionStore(service, app.webSocketHealthCheckUseCaseProvider.get());
        WebSocketServiceFields.setCallController(service, app.observeAnnouncementAddedAndRemoveUseCaseProvider.get());
    }

    static final class Builder implements ServiceComponentBuilder {
        private final AppComponent app;
        private Service service;

        Builder(AppComponent app) {
            this.app = app;
        }

        @Override
        public Builder service(Service service) {
            // A null service fails here with a NullPointerException rather than later in build().
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        @Override
        public ServiceComponent build() {
            // Throws IllegalStateException if service() was never called, so a built component
            // never holds a null service.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new AppServiceComponent(app, service);
        }
    }
}
