package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao;

public final class SessionDaoProvider implements n.b.a {
  /**
   * The PersonalizedSettingDao returned here comes from the module's provideTagDao using this
   * database.
   */
  public static PersonalizedSettingDao provideSessionDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return l.b.e.c(instance.provideTagDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
