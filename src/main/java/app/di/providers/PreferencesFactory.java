package app.di.providers;

import android.app.Activity;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.KickOutUseCase;

import dagger.internal.Preconditions;

public final class PreferencesFactory {
  /**
   * Returns a AlertViewDelegate built by createKickOutManager; the method name does not
   * match what it provides.
   */
  public static AlertViewDelegate providePreferences(ManagerFactory instance, Activity context,
      KickOutUseCase kickOutUseCase) {
    return Preconditions.checkNotNull(instance.createKickOutManager(context, kickOutUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
