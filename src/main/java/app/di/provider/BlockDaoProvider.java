package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.UserFtsDao;

public final class BlockDaoProvider implements n.b.a {
  /**
   * The UserFtsDao returned comes from the module's provideReactionDao for the given database.
   */
  public static UserFtsDao provideBlockDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.provideReactionDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
