/*
 * Builds the REST clients and API objects for one endpoint. The builder collects a key and a
 * value, and only the value reaches the component, where it becomes the endpoint. initialize()
 * chains providers in order: configuration, Moshi, event listener and token storage feed three
 * Retrofits, and those feed the API factories. Everything wrapped in DoubleCheck is made once per
 * component. The accessors just call get() on the matching API provider.
 */
package app.di;

import app.auth.token.AccessTokenStorage;
import app.auth.token.ActionProvidesModule;
import app.auth.token.ApiModule;
import app.auth.token.ConfigProvidesModule;
import app.auth.token.ContextProvidesModule;
import app.auth.token.EventProvidesModule;
import app.auth.token.FeatureProvidesModule;
import app.auth.token.ListenerProvidesModule;
import app.auth.token.ModelProvidesModule;
import app.auth.token.NameProvidesModule;
import app.auth.token.RequestProvidesModule;
import app.auth.token.ResponseProvidesModule;
import app.auth.token.RouterProvidesModule;
import app.auth.token.SessionProvidesModule;
import app.auth.token.StateProvidesModule;
import app.chat.api.AuthApi;
import app.chat.api.GroupApi;
import app.chat.api.MessageApi;
import app.chat.api.MessageUploadApi;
import app.chat.api.RedEnvelopeApi;
import app.chat.api.UserService;
import app.chat.api.WalletService;
import app.chat.core.di.entrypoint.ComponentFactory;
import app.pelbebex.event.EventListener;
import com.squareup.moshi.Moshi;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import java.util.Optional;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * The core (REST) component that PelbeBexNetworkComponentProvider builds on each configure: the
 * ApiModule bindings through the *ProvidesModule factories, over the endpoint and name the builder
 * takes. The three Retrofits (basic, with the access token, with the access token and long
 * timeouts) and what they share are kept once per component, so every API of one configuration
 * goes through the same clients.
 */
final class AppCoreComponent extends BaseCoreComponent {
    /**
     * One ApiModule instance is handed to every factory below, so all bindings of a component
     * share it; each new component gets a new module.
     */
    private final ApiModule apiModule = new ApiModule();

    private Provider<ApiModule.ApiConfiguration> apiConfigurationProvider;
    private Provider<Moshi> moshiProvider;
    private Provider<Optional<EventListener>> eventListenerProvider;
    private Provider<AccessTokenStorage> accessTokenStorageProvider;
    private Provider<Retrofit> basicRetrofitProvider;
    private Provider<Retrofit> authRetrofitProvider;
    private Provider<Retrofit> longTimeoutRetrofitProvider;
    private Provider<AuthApi> authApiProvider;
    private Provider<WalletService> walletServiceProvider;
    private Provider<RedEnvelopeApi> redEnvelopeApiProvider;
    private Provider<MessageApi> messageApiProvider;
    private Provider<GroupApi> groupApiProvider;
    private Provider<MessageUploadApi> messageUploadApiProvider;
    private Provider<UserService> userServiceProvider;

    /**
     * Private, so Builder.build is the only way in, and every provider is assigned before any
     * accessor can run.
     */
    private AppCoreComponent(AppComponent app, String endpoint) {
        initialize(app, endpoint);
    }

    private void initialize(AppComponent app, String endpoint) {
        // Order matters: each factory receives a provider field's current value, so a line moved
        // above the assignment it uses would pass null. DoubleCheck keeps the first result, so the
        // configuration is built from this endpoint once per component.
        this.apiConfigurationProvider = DoubleCheck.provider(new NameProvidesModule(apiModule, InstanceFactory.create(endpoint)));
        this.moshiProvider = DoubleCheck.provider(new ContextProvidesModule(apiModule));
        // Not memoised, so each get() asks the app component again; Optional.of throws
        // NullPointerException if that provider ever returns null.
        this.eventListenerProvider = () -> Optional.of(app.eventListenerProvider.get());
        // One token storage per component, and both authorised Retrofits on the next lines share
        // it.
        this.accessTokenStorageProvider = DoubleCheck.provider(new RouterProvidesModule(apiModule, apiConfigurationProvider, app.appPreferencesProvider, app.localCacheRepositoryProvider, app.sessionRepositoryProvider));
        this.basicRetrofitProvider = DoubleCheck.provider(new ListenerProvidesModule(apiModule, apiConfigurationProvider, moshiProvider, eventListenerProvider, app.appPreferencesProvider));
        this.authRetrofitProvider = DoubleCheck.provider(new FeatureProvidesModule(apiModule, apiConfigurationProvider, accessTokenStorageProvider, moshiProvider, eventListenerProvider, app.appPreferencesProvider));
        this.longTimeoutRetrofitProvider = DoubleCheck.provider(new SessionProvidesModule(apiModule, apiConfigurationProvider, accessTokenStorageProvider, moshiProvider, eventListenerProvider, app.appPreferencesProvider));
        // The API providers are not wrapped in DoubleCheck, so each accessor call goes back to its
        // factory and only the Retrofit beneath is shared. AuthApi uses the basic Retrofit, which
        // is built without the token storage.
        this.authApiProvider = new StateProvidesModule(apiModule, basicRetrofitProvider);
        this.walletServiceProvider = new ResponseProvidesModule(apiModule, authRetrofitProvider);
        this.redEnvelopeApiProvider = new ActionProvidesModule(apiModule, authRetrofitProvider);
        this.messageApiProvider = new ConfigProvidesModule(apiModule, authRetrofitProvider);
        this.groupApiProvider = new ModelProvidesModule(apiModule, authRetrofitProvider);
        // Uploads are the only API on the long-timeout Retrofit; the others here use the
        // authorised one.
        this.messageUploadApiProvider = new EventProvidesModule(apiModule, longTimeoutRetrofitProvider);
        this.userServiceProvider = new RequestProvidesModule(apiModule, authRetrofitProvider);
    }

    /**
     * Each accessor returns the type in its signature whatever its name, for example session()
     * yields the RedEnvelopeApi.
     */
    @Override
    public RedEnvelopeApi session() {
        return redEnvelopeApiProvider.get();
    }

    @Override
    public AuthApi user() {
        return authApiProvider.get();
    }

    @Override
    public WalletService settings() {
        return walletServiceProvider.get();
    }

    @Override
    public MessageApi chat() {
        return messageApiProvider.get();
    }

    @Override
    public GroupApi messages() {
        return groupApiProvider.get();
    }

    @Override
    public MessageUploadApi groups() {
        return messageUploadApiProvider.get();
    }

    @Override
    public UserService socket() {
        return userServiceProvider.get();
    }

    /** The builder PelbeBexNetworkComponentProvider holds: withValue is the endpoint, withKey the name. */
    static final class Builder implements ComponentFactory.ComponentBuilder {
        private final AppComponent app;
        /**
         * Required by build() but never passed on; only value reaches the component.
         */
        private String key;
        private String value;

        Builder(AppComponent app) {
            this.app = app;
        }

        @Override
        public Builder withKey(String key) {
            this.key = Preconditions.checkNotNull(key);
            return this;
        }

        @Override
        public Builder withValue(String value) {
            this.value = Preconditions.checkNotNull(value);
            return this;
        }

        @Override
        public ComponentFactory build() {
            // Both setters must have been called, or checkBuilderRequirement throws
            // IllegalStateException; for example withValue alone fails here on the missing key.
            Preconditions.checkBuilderRequirement(key, String.class);
            Preconditions.checkBuilderRequirement(value, String.class);
            return new AppCoreComponent(app, value);
        }
    }
}
