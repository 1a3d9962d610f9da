package app.auth.token;

import checks.internal.Preconditions;
import inject.internal.Provider;
import json.mapping.core.Moshi;

public final class ContextProvidesModule implements Provider {
  /**
   * Supplies the Moshi instance that the RestClient providers take as a parameter.
   */
  public static Moshi provideContext(ApiModule module) {
    Moshi moshi = module.provideMoshi();
    // A null result throws here instead of being handed on.
    Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
    return moshi;
  }
}
