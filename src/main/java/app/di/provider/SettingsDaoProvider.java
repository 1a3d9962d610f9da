package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.AccountDao;

public final class SettingsDaoProvider implements n.b.a {
  /**
   * The AccountDao returned comes from the module's provideFileDao for the given database.
   */
  public static AccountDao provideSettingsDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.provideFileDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
