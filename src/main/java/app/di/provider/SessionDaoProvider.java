/*
 * Yields the PersonalizedSettingDao from the module's provideTagDao for the given database,
 * throwing NullPointerException with a fixed message if the module returns null.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao;

public final class SessionDaoProvider {
  public static PersonalizedSettingDao provideSessionDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideTagDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
