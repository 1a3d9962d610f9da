package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner;

public final class ConversationDaoProvider implements n.b.a {
  /**
   * The RoomTransactionRunner comes from the module's provideLocalCache on the same database;
   * callers receive that object.
   */
  public static RoomTransactionRunner provideConversationDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return l.b.e.c(instance.provideLocalCache(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
