package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupDao;

public final class SyncDaoProvider implements n.b.a {
  /**
   * The GroupDao returned comes from the module's provideReadStatusDao for this database.
   */
  public static GroupDao provideSyncDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.provideReadStatusDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
