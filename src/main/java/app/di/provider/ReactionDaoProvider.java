package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.MessageDao;

public final class ReactionDaoProvider implements n.b.a {
  /**
   * The MessageDao returned comes from the module's provideDraftDao for this database instance.
   */
  public static MessageDao provideReactionDao(DatabaseModule instance, PelbeBexDatabase database) {
    return l.b.e.c(instance.provideDraftDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
