/*
 * Hands out the UserFtsDao that the module's provideReactionDao builds from the database, and
 * throws NullPointerException instead of ever returning null.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.UserFtsDao;

public final class BlockDaoProvider {
  public static UserFtsDao provideBlockDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideReactionDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
