package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao;

public final class ContactDaoProvider {
  /**
   * The GroupAnnouncementDao returned here is whatever the module's provideGroupAnnouncementDao yields for this
   * database.
   */
  public static GroupAnnouncementDao provideContactDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideGroupAnnouncementDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
