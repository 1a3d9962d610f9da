package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao;

public final class ContactDaoProvider implements n.b.a {
  /**
   * The GroupAnnouncementDao returned here is whatever the module's provideUserDao yields for this
   * database.
   */
  public static GroupAnnouncementDao provideContactDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return l.b.e.c(instance.provideUserDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
