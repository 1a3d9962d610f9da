/*
 * Factory for a Retrofit built from five dependencies. get() draws an ApiModule.ApiConfiguration,
 * an AccessTokenStorage, a Moshi, an optional EventListener and AppPreferences from their
 * providers, then hands them with the module to provideFeature. The AccessTokenStorage and Moshi
 * it consumes are the types that RouterProvidesModule and ContextProvidesModule produce.
 */
package app.auth.token;

import java.util.Optional;

import app.pelbebex.event.EventListener;
import app.pelbebex.prefs.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;
import javax.inject.Provider;
import com.squareup.moshi.Moshi;

/**
 * Builds the authenticated Retrofit by passing every argument to module.provideAuthRetrofit
 * unchanged; a null result fails fast here instead of reaching the classes that receive it.
 */
public final class FeatureProvidesModule implements Factory<Retrofit> {
  private final ApiModule module;
  private final Provider<ApiModule.ApiConfiguration> apiConfigurationProvider;
  private final Provider<AccessTokenStorage> accessTokenStorageProvider;
  private final Provider<Moshi> moshiProvider;
  private final Provider<Optional<EventListener>> eventListenerProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public FeatureProvidesModule(ApiModule module, Provider<ApiModule.ApiConfiguration> apiConfigurationProvider, Provider<AccessTokenStorage> accessTokenStorageProvider, Provider<Moshi> moshiProvider, Provider<Optional<EventListener>> eventListenerProvider, Provider<AppPreferences> preferencesProvider) {
    this.module = module;
    this.apiConfigurationProvider = apiConfigurationProvider;
    this.accessTokenStorageProvider = accessTokenStorageProvider;
    this.moshiProvider = moshiProvider;
    this.eventListenerProvider = eventListenerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates these arguments left to right, so the providers are asked in parameter order.
    // An exception from one leaves the later providers unasked and no Retrofit built.
    return provideFeature(module, apiConfigurationProvider.get(), accessTokenStorageProvider.get(), moshiProvider.get(), eventListenerProvider.get(), preferencesProvider.get());
  }

  /**
   * Static, so it can be called without building a factory. It adds nothing beyond the module call
   * and the null check, so all Retrofit setup lives in module.provideAuthRetrofit.
   */
  public static Retrofit provideFeature(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, AccessTokenStorage accessTokenStorage,
      Moshi moshi, Optional<EventListener> eventListener, AppPreferences preferences) {
    Retrofit retrofit = module.provideAuthRetrofit(apiConfiguration, accessTokenStorage, moshi, eventListener, preferences);
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
