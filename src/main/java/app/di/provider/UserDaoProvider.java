package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.ProfileDao;

public final class UserDaoProvider implements n.b.a {
  /**
   * The ProfileDao returned comes from the module's provideSessionDao for the given database.
   */
  public static ProfileDao provideUserDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.provideSessionDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
