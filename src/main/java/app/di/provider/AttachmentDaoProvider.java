package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.MessageFtsDao;

public final class AttachmentDaoProvider {
  /**
   * The MessageFtsDao returned here comes from provideSessionDao on the module for this database.
   */
  public static MessageFtsDao provideAttachmentDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideSessionDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
