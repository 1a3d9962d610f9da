/*
 * Builds the socket client and the event streams that run over it. The client comes from
 * HttpClientProvider, using the application's network module, socket config and OkHttp client. The
 * events come from ChatApiProvider, which is fed that same client provider. Both providers are
 * wrapped so that each component creates at most one of each.
 */
package app.di;

import androidx.lifecycle.LifecycleOwner;

import app.chat.core.di.entrypoint.SocketComponent;
import app.di.provider.ChatApiProvider;
import app.di.provider.HttpClientProvider;
import app.net.client.Client;
import app.websocket.events.WebSocketEvents;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The socket component that WebSocketComponentHolder builds on each configure, with the lifecycle
 * owner its builder takes; its entry point hands out the socket client and event streams, one pair
 * per component, since the holder stops the client on release and builds a new component on the
 * next configure.
 */
final class AppSocketComponent extends BaseSocketComponent {
    private final Provider<Client> clientProvider;
    private final Provider<WebSocketEvents> webSocketEventsProvider;

    private AppSocketComponent(AppComponent app) {
        // DoubleCheck keeps the result of the first get(), so ocean() returns the same Client on
        // every call to this component.
        this.clientProvider = DoubleCheck.provider(new HttpClientProvider(app.networkModule, app.webSocketConfigProvider, app.okHttpClientProvider));
        // Built on clientProvider rather than on a second HttpClientProvider, so repository() and
        // ocean() share one Client.
        this.webSocketEventsProvider = DoubleCheck.provider(new ChatApiProvider(app.networkModule, clientProvider));
    }

    @Override
    public WebSocketEvents repository() {
        return webSocketEventsProvider.get();
    }

    @Override
    public Client ocean() {
        return clientProvider.get();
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
            // Throws IllegalStateException unless withConfig ran first; the new component is built
            // from app alone.
            Preconditions.checkBuilderRequirement(config, LifecycleOwner.class);
            return new AppSocketComponent(app);
        }
    }
}
