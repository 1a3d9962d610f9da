/*
 * Hilt module on the singleton component that creates one Room database and hands out each DAO
 * from it as a singleton binding. Every provider except provideDatabase takes the
 * PelbeBexDatabase, so Hilt builds the database first and all DAOs share that one instance. Some
 * bindings wrap the generated DAO in a delegate class instead of returning it as it is. Provider
 * names often differ from the types they bind, so a binding is found by its return type, not its
 * method name.
 */
package app.chat.core.di.module

import android.content.Context
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.BlacklistDao
import app.pelbebex.core.data.db.dao.BlacklistDaoDelegate
import app.pelbebex.core.data.db.dao.ChatDao
import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.EmojiDaoDelegate
import app.pelbebex.core.data.db.dao.EmojiDao
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.dao.GroupDaoDelegate
import app.pelbebex.core.data.db.dao.UserDaoDelegate
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.GroupQuery
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.MessageFtsDaoDelegate
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.pelbebex.core.data.db.dao.ProfileDao
import app.pelbebex.core.data.db.dao.UserFtsDao
import app.pelbebex.core.data.db.PelbeBexDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides the Room database and the DAOs built from it.
 */
@Module
@InstallIn(SingletonComponent::class)
public class DatabaseModule {

    /**
     * Built on the same singleton database instance that the DAO providers below read from.
     */
    @Provides
    @Singleton
    public fun provideLocalCache(database: PelbeBexDatabase): RoomTransactionRunner {
        return RoomTransactionRunner(database)
    }

    @Provides
    @Singleton
    public fun provideDatabase(@ApplicationContext context: Context): PelbeBexDatabase {
        return PelbeBexDatabase.create(context)
    }

    /**
     * This binds UserFtsDao even though the method name mentions reactions. Callers that inject
     * UserFtsDao get the generated DAO straight from the database.
     */
    @Provides
    @Singleton
    public fun provideReactionDao(database: PelbeBexDatabase): UserFtsDao {
        return database.userFtsDao
    }

    @Provides
    @Singleton
    public fun provideSettingsDao(database: PelbeBexDatabase): EmojiDao {
        return database.emojiDao
    }

    /**
     * No delegate here: the generated ChatDao itself is the binding.
     */
    @Provides
    @Singleton
    public fun providePinDao(database: PelbeBexDatabase): ChatDao = database.chatDao

    /**
     * The generated GroupTransceiverDao is returned as it is.
     */
    @Provides
    @Singleton
    public fun provideTradingDao(database: PelbeBexDatabase): GroupTransceiverDao =
        database.groupTransceiverDao

    /**
     * Wraps the raw local DAO, so consumers of ChatLocalSource go through EmojiDaoDelegate
     * rather than the generated DAO.
     */
    @Provides
    @Singleton
    public fun provideConversationDao(database: PelbeBexDatabase): ChatLocalSource =
        EmojiDaoDelegate(database.chatLocalSource)

    /**
     * Anyone injecting BlacklistDao receives BlacklistDaoDelegate wrapping the database's own
     * BlacklistDao, not the generated DAO.
     */
    @Provides
    @Singleton
    public fun provideChatDao(database: PelbeBexDatabase): BlacklistDao = BlacklistDaoDelegate(database.blacklistDao)

    /**
     * MessageDao is the generated DAO, unwrapped, even though MessageFtsDao below goes through a
     * delegate.
     */
    @Provides
    @Singleton
    public fun provideMessageDao(database: PelbeBexDatabase): MessageDao = database.messageDao

    /**
     * This binds ProfileDao despite the method name; it is returned unwrapped.
     */
    @Provides
    @Singleton
    public fun provideContactDao(database: PelbeBexDatabase): ProfileDao = database.profileDao

    /**
     * Like ChatLocalSource and BlacklistDao, MessageFtsDao is served through a delegate around the
     * database's own DAO.
     */
    @Provides
    @Singleton
    public fun provideSessionDao(database: PelbeBexDatabase): MessageFtsDao {
        return MessageFtsDaoDelegate(database.messageFtsDao)
    }

    /**
     * This binds AccountDao; the method name mentions files, but the bound type decides what is
     * injected.
     */
    @Provides
    @Singleton
    public fun provideFileDao(database: PelbeBexDatabase): AccountDao = database.accountDao

    /**
     * GroupDao is bound to UserDaoDelegate wrapping the database's DAO; provideGroupDao binds
     * GroupDao2 to a different wrapper of a different DAO.
     */
    @Provides
    @Singleton
    public fun provideReadStatusDao(database: PelbeBexDatabase): GroupDao {
        return UserDaoDelegate(database.groupDao)
    }

    /**
     * This binds PersonalizedSettingDao as the generated DAO.
     */
    @Provides
    @Singleton
    public fun provideTagDao(database: PelbeBexDatabase): PersonalizedSettingDao {
        return database.personalizedSettingDao
    }

    /**
     * Returned unwrapped, with the same singleton database as every other DAO here.
     */
    @Provides
    @Singleton
    public fun provideGroupAnnouncementDao(database: PelbeBexDatabase): GroupAnnouncementDao {
        return database.groupAnnouncementDao
    }

    /**
     * GroupQuery comes straight from the database; it is separate from both GroupDao and
     * GroupDao2.
     */
    @Provides
    @Singleton
    public fun provideGroupQuery(database: PelbeBexDatabase): GroupQuery {
        return database.groupQuery
    }

    /**
     * Despite its name, this binds GroupDao2 (groups), not GroupDao.
     */
    @Provides
    @Singleton
    public fun provideGroupDao(database: PelbeBexDatabase): GroupDao2 {
        return GroupDaoDelegate(database.groupDao2)
    }
}
