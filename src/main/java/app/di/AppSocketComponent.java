package app.di;

import androidx.lifecycle.LifecycleOwner;

import app.chat.core.di.entrypoint.SocketComponent;
import app.net.client.Client;
import app.websocket.events.WebSocketEvents;
import dagger.internal.Preconditions;

/**
 * The socket component that WebSocketComponentHolder builds on each configure, with the lifecycle
 * owner its builder takes; its entry point hands out the socket client and event streams, which
 * NetworkModule marks {@code @Singleton} and the application component holds.
 */
final class AppSocketComponent extends BaseSocketComponent {
    private final AppComponent app;

    private AppSocketComponent(AppComponent app) {
        this.app = app;
    }

    @Override
    public WebSocketEvents repository() {
        return app.webSocketEventsProvider.get();
    }

    @Override
    public Client ocean() {
        return app.clientProvider.get();
    }

    static final class Builder implements SocketComponent.SocketComponentBuilder {
        private final AppComponent app;
        private LifecycleOwner config;

        Builder(AppComponent app) {
            this.app = app;
        }

        @Override
        public Builder withConfig(LifecycleOwner config) {
            this.config = Preconditions.checkNotNull(config);
            return this;
        }

        @Override
        public SocketComponent build() {
            Preconditions.checkBuilderRequirement(config, LifecycleOwner.class);
            return new AppSocketComponent(app);
        }
    }
}
