package app.di.providers;

import android.content.Context;

import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class HttpClientFactory {
  /**
   * The value comes from providePhoneNumberUtil, despite the method name; null throws.
   */
  public static PhoneNumberUtil provideHttpClient(ServiceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePhoneNumberUtil(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
