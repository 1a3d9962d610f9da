/*
 * Delivers the ChatLocalSource produced by the module's provideConversationDao for the database,
 * throwing NullPointerException with a fixed message if the module yields null.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.ChatLocalSource;

public final class GroupDaoProvider {
  public static ChatLocalSource provideGroupDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideConversationDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
