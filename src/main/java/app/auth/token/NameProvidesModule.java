/*
 * Factory that turns a base String into an ApiModule.ApiConfiguration. get() pulls the string from
 * baseProvider, and provideName passes it to module.createApiConfiguration.
 */
package app.auth.token;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NameProvidesModule implements Factory<ApiModule.ApiConfiguration> {
  private final ApiModule module;
  private final Provider<String> baseProvider;

  public NameProvidesModule(ApiModule module, Provider<String> baseProvider) {
    this.module = module;
    this.baseProvider = baseProvider;
  }

  @Override
  public ApiModule.ApiConfiguration get() {
    return provideName(module, baseProvider.get());
  }

  /**
   * The string is not checked here. Only a null configuration coming back is rejected, with a
   * NullPointerException carrying the message below.
   */
  public static ApiModule.ApiConfiguration provideName(ApiModule module, String base) {
    ApiModule.ApiConfiguration configuration = module.createApiConfiguration(base);
    Preconditions.checkNotNull(configuration, "Cannot return null from a non-@Nullable @Provides method");
    return configuration;
  }
}
