/*
 * Wraps the module's providePinDao, which yields a ChatDao for the given database; a null result
 * throws NullPointerException rather than being passed on.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.ChatDao;

public final class MuteDaoProvider {
  public static ChatDao provideMuteDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.providePinDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
