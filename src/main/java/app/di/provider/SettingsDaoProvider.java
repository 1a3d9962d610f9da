/*
 * The AccountDao built by the module's provideFileDao from the database is returned as is; a null
 * from the module throws NullPointerException instead.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.AccountDao;

public final class SettingsDaoProvider {
  public static AccountDao provideSettingsDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideFileDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
