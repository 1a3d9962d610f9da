/*
 * The GroupDao2 produced by the module's provideGroupDao for the database is passed straight
 * through; a null from the module surfaces as a NullPointerException here.
 */
package app.di.provider;

import app.chat.core.di.module.DatabaseModule;
import dagger.internal.Preconditions;

import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.GroupDao2;

public final class DraftDaoProvider {
  public static GroupDao2 provideDraftDao(DatabaseModule instance, PelbeBexDatabase database) {
    return Preconditions.checkNotNull(instance.provideGroupDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
