/*
 * Factory for the Moshi instance: get() calls the static provideContext, which takes it from
 * module.provideMoshi and throws a NullPointerException if that is null.
 */
package app.auth.token;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.squareup.moshi.Moshi;

public final class ContextProvidesModule implements Factory<Moshi> {
  private final ApiModule module;

  public ContextProvidesModule(ApiModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    // No Provider is involved, so the result depends only on the module given to the constructor.
    return provideContext(module);
  }

  /**
   * Supplies the Moshi instance that the Retrofit providers take as a parameter.
   */
  public static Moshi provideContext(ApiModule module) {
    Moshi moshi = module.provideMoshi();
    Preconditions.checkNotNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
    return moshi;
  }
}
