package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.MessageDao;

public final class ReactionDaoProvider {
  /**
   * The MessageDao returned comes from the module's provideMessageDao for this database instance.
   */
  public static MessageDao provideReactionDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideMessageDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
