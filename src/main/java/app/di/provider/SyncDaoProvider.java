/*
 * Passes on the GroupDao that the module's provideReadStatusDao builds from the database, throwing
 * NullPointerException with a fixed message if it yields null.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupDao;

public final class SyncDaoProvider {
  public static GroupDao provideSyncDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideReadStatusDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
