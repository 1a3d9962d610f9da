package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import android.content.Context;

import app.pelbebex.core.data.db.PelbeBexDatabase;

public final class DatabaseProvider {
  /**
   * Builds the PelbeBexDatabase from the context that every DAO provider here takes as input.
   */
  public static PelbeBexDatabase provideDatabase(DatabaseModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
