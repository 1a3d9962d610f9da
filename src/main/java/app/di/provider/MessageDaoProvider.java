/*
 * Gives back the BlacklistDao built by the module's provideChatDao from the database, throwing
 * NullPointerException with the fixed message when the module returns null.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.BlacklistDao;

public final class MessageDaoProvider {
  public static BlacklistDao provideMessageDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideChatDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
