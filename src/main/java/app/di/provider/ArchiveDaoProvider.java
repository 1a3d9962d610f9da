/*
 * Exposes the GroupTransceiverDao that the module's provideTradingDao builds from the given
 * database, and throws NullPointerException with a fixed message instead of returning null.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupTransceiverDao;

public final class ArchiveDaoProvider {
  public static GroupTransceiverDao provideArchiveDao(DatabaseModule instance,
      PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideTradingDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
