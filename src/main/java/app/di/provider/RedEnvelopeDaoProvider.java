package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupQuery;

public final class RedEnvelopeDaoProvider {
  /**
   * The GroupQuery returned here comes from provideGroupQuery on the module, using the given
   * database.
   */
  public static GroupQuery provideRedEnvelopeDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideGroupQuery(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
