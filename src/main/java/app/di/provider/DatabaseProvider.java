package app.di.provider;

import android.content.Context;

import app.pelbebex.core.data.db.PelbeBexDatabase;

public final class DatabaseProvider implements n.b.a {
  /**
   * Builds the PelbeBexDatabase from the context that every DAO provider here takes as input.
   */
  public static PelbeBexDatabase provideDatabase(DatabaseModule instance, Context context) {
    return l.b.e.c(instance.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
