/*
 * Factory for a Retrofit built by module.provideBasicRetrofit from four provided values: the
 * configuration, Moshi, an optional EventListener and preferences. get() reads each provider once
 * per call and passes the values straight through provideListener, which throws a
 * NullPointerException when the module returns null.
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
 * Unlike the other Retrofit providers, this one takes no AccessTokenStorage, so
 * provideBasicRetrofit is built without it.
 */
public final class ListenerProvidesModule implements Factory<Retrofit> {
  private final ApiModule module;
  private final Provider<ApiModule.ApiConfiguration> apiConfigurationProvider;
  private final Provider<Moshi> moshiProvider;
  private final Provider<Optional<EventListener>> eventListenerProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public ListenerProvidesModule(ApiModule module, Provider<ApiModule.ApiConfiguration> apiConfigurationProvider, Provider<Moshi> moshiProvider, Provider<Optional<EventListener>> eventListenerProvider, Provider<AppPreferences> preferencesProvider) {
    this.module = module;
    this.apiConfigurationProvider = apiConfigurationProvider;
    this.moshiProvider = moshiProvider;
    this.eventListenerProvider = eventListenerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so apiConfigurationProvider is asked first and
    // preferencesProvider last. A provider that throws stops the ones after it.
    return provideListener(module, apiConfigurationProvider.get(), moshiProvider.get(), eventListenerProvider.get(), preferencesProvider.get());
  }

  public static Retrofit provideListener(ApiModule module,
      ApiModule.ApiConfiguration apiConfiguration, Moshi moshi,
      Optional<EventListener> eventListener, AppPreferences preferences) {
    // Every argument reaches the module unchanged; how an empty Optional, with no EventListener,
    // is handled is left to provideBasicRetrofit.
    Retrofit retrofit = module.provideBasicRetrofit(apiConfiguration, moshi, eventListener, preferences);
    Preconditions.checkNotNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
    return retrofit;
  }
}
