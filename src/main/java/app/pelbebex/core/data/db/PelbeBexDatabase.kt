/*
 * Room database of chat entities at schema version 11, with one abstract property per DAO. create
 * builds the "pelbebex-db" file on the application context, registers the migrations, and stores
 * the result in a shared static field. When no migration path exists, it falls back to dropping
 * the tables. A callback turns on case-sensitive LIKE each time a connection opens.
 */
package app.pelbebex.core.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import app.pelbebex.core.data.db.dao.BlacklistDao
import app.pelbebex.core.data.db.dao.ChatDao
import app.pelbebex.core.data.db.dao.ChatLocalSource
import app.pelbebex.core.data.db.dao.EmojiDao
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.GroupQuery
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao
import app.pelbebex.core.data.db.dao.ProfileDao
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.UserFtsDao
import app.pelbebex.core.data.db.migrations.DatabaseMigrations
import app.pelbebex.core.data.db.migrations.EnumLookup
import app.chat.entity.BlacklistEntity
import app.chat.entity.EmojiEntity
import app.chat.entity.GroupAnnouncementEntity
import app.chat.entity.GroupEntity
import app.chat.entity.MessageEntity
import app.chat.entity.RedEnvelopeEntity
import app.chat.entity.SessionEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.chat.entity.UserRoleEntity

/**
 * If version is raised without a matching migration in DatabaseMigrations,
 * fallbackToDestructiveMigration wipes the existing data on upgrade.
 */
@Database(
    entities = [
        SessionEntity::class,
        UserEntity::class,
        GroupEntity::class,
        TransceiverEntity::class,
        RedEnvelopeEntity::class,
        MessageEntity::class,
        BlacklistEntity::class,
        GroupAnnouncementEntity::class,
        UserRoleEntity::class,
        EmojiEntity::class,

        // Personalized Settings
        UserPersonalizedSettingEntity::class,
    ],
    version = 11
)
/**
 * EnumLookup supplies the conversions Room needs for column types it cannot store directly.
 */
@TypeConverters(
    EnumLookup::class,
)
abstract class PelbeBexDatabase : RoomDatabase() {

    abstract val blacklistDao: BlacklistDao

    abstract val chatLocalSource: ChatLocalSource

    abstract val groupAnnouncementDao: GroupAnnouncementDao

    abstract val groupDao2: GroupDao2

    abstract val groupQuery: GroupQuery

    abstract val messageDao: MessageDao

    abstract val messageFtsDao: MessageFtsDao

    abstract val profileDao: ProfileDao

    abstract val accountDao: AccountDao

    abstract val personalizedSettingDao: PersonalizedSettingDao

    abstract val groupDao: GroupDao

    abstract val userFtsDao: UserFtsDao

    abstract val emojiDao: EmojiDao

    abstract val chatDao: ChatDao

    abstract val groupTransceiverDao: GroupTransceiverDao

    companion object {

        /**
         * Marked volatile so that a database set by create on one thread is seen by instance
         * readers on other threads.
         */
        @Volatile
        private var INSTANCE: PelbeBexDatabase? = null

        /**
         * Returns null until create has run. After that it returns the database from the most
         * recent create call.
         */
        val instance: PelbeBexDatabase?
            get() = INSTANCE

        /**
         * Each call builds a new database object and overwrites INSTANCE with it.
         */
        fun create(context: Context): PelbeBexDatabase {
            // The application context keeps the database from holding a reference to a
            // shorter-lived context.
            val builder = Room.databaseBuilder(
                context.applicationContext,
                PelbeBexDatabase::class.java,
                "pelbebex-db"
            )
            builder.apply {
                addCallback(DatabaseCallback())
                // Applies only to version steps that have no registered migration. Steps covered
                // by addMigrations use those migrations instead.
                fallbackToDestructiveMigration()
                addMigrations(*DatabaseMigrations.getMigrations())
            }
            return builder.build().apply {
                INSTANCE = this
            }
        }

        private class DatabaseCallback : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)

                instance?.apply {
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                db.query(SimpleSQLiteQuery("PRAGMA case_sensitive_like = true"))
                    .use { _ ->
                    }
            }
        }
    }
}
