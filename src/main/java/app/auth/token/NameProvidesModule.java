package app.auth.token;

import checks.internal.Preconditions;
import inject.internal.Provider;

public final class NameProvidesModule implements Provider {
  /**
   * Turns the base string into the ApiConfiguration used by the other providers.
   */
  public static ApiModule.ApiConfiguration provideName(ApiModule module, String base) {
    ApiModule.ApiConfiguration configuration = module.createApiConfiguration(base);
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(configuration, "Cannot return null from a non-@Nullable @Provides method");
    return configuration;
  }
}
