package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.ChatDao;

public final class MuteDaoProvider implements n.b.a {
  /**
   * The ChatDao returned comes from the module's providePinDao for the given database.
   */
  public static ChatDao provideMuteDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.providePinDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
