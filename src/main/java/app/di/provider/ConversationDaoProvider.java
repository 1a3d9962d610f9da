/*
 * Supplies a RoomTransactionRunner for the given database by delegating to the module's
 * provideLocalCache; a null result throws NullPointerException rather than being returned.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner;

public final class ConversationDaoProvider {
  public static RoomTransactionRunner provideConversationDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideLocalCache(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
