package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.BlacklistDao;

public final class MessageDaoProvider implements n.b.a {
  /**
   * The BlacklistDao returned here comes from provideChatDao on the module, not from a message
   * method.
   */
  public static BlacklistDao provideMessageDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return l.b.e.c(instance.provideChatDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
