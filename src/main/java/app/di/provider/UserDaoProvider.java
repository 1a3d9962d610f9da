package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.ProfileDao;

public final class UserDaoProvider {
  /**
   * The ProfileDao returned comes from the module's provideContactDao for the given database.
   */
  public static ProfileDao provideUserDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideContactDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
