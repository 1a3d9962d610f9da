/*
 * Supplies the EmojiDao from the module's provideSettingsDao for the given database, with Dagger's
 * null check turning a null result into a NullPointerException.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.EmojiDao;

public final class PinDaoProvider {
  public static EmojiDao providePinDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideSettingsDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
