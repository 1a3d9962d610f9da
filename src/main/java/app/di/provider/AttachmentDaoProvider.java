package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.MessageFtsDao;

public final class AttachmentDaoProvider implements n.b.a {
  /**
   * The MessageFtsDao returned here comes from provideContactDao on the module for this database.
   */
  public static MessageFtsDao provideAttachmentDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return l.b.e.c(instance.provideContactDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
