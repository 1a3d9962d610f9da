package app.di.providers;

import android.content.Context;

import dagger.internal.Preconditions;

public final class HttpClientFactory implements n.b.a {
  /**
   * The value comes from providePhoneNumberUtil, despite the method name; null throws.
   */
  public static m.a.a.a.h_2 provideHttpClient(ServiceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePhoneNumberUtil(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
