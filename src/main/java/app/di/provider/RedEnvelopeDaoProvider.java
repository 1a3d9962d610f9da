package app.di.provider;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupQuery;

public final class RedEnvelopeDaoProvider implements n.b.a {
  /**
   * The GroupQuery returned here comes from provideMessageDao on the module, using the given
   * database.
   */
  public static GroupQuery provideRedEnvelopeDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return l.b.e.c(instance.provideMessageDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
