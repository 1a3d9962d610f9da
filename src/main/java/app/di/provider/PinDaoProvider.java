package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.EmojiDao;

public final class PinDaoProvider implements n.b.a {
  /**
   * The EmojiDao returned comes from the module's provideSettingsDao for the given database.
   */
  public static EmojiDao providePinDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.provideSettingsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
