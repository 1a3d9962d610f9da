/*
 * Implements the app's Room database: it hands out one lazily built DAO object per accessor,
 * declares and checks the SQLite schema, and wires change tracking and table clearing. Each getter
 * caches its DAO in a volatile field and creates it under a lock on this database object, so all
 * callers share one instance per DAO type. createOpenHelper gives Room a delegate that creates
 * fifteen tables on a fresh file, checks them in onValidateSchema and enables foreign keys on
 * every open. Four FTS4 tables mirror content tables through triggers that createAllTables and
 * onPostMigrate install and onPreMigrate removes. createInvalidationTracker and
 * getRequiredTypeConverters give the framework the table list and each DAO's converter needs.
 */
package app.pelbebex.core.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.pelbebex.core.data.db.dao.AccountDao;
import app.pelbebex.core.data.db.dao.BlacklistDao;
import app.pelbebex.core.data.db.dao.ChatDao;
import app.pelbebex.core.data.db.dao.ChatDaoImpl;
import app.pelbebex.core.data.db.dao.ChatLocalSource;
import app.pelbebex.core.data.db.dao.EmojiDao;
import app.pelbebex.core.data.db.dao.EmojiDao_Impl;
import app.pelbebex.core.data.db.dao.FriendSearchDao;
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao;
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao_Impl;
import app.pelbebex.core.data.db.dao.GroupDao;
import app.pelbebex.core.data.db.dao.GroupDao2;
import app.pelbebex.core.data.db.dao.GroupDao3;
import app.pelbebex.core.data.db.dao.GroupDao_Impl;
import app.pelbebex.core.data.db.dao.GroupFtsDao_Impl;
import app.pelbebex.core.data.db.dao.GroupQuery;
import app.pelbebex.core.data.db.dao.GroupSearchDao;
import app.pelbebex.core.data.db.dao.GroupTransceiverDao;
import app.pelbebex.core.data.db.dao.MessageDao;
import app.pelbebex.core.data.db.dao.MessageFtsDao;
import app.pelbebex.core.data.db.dao.MessageFtsDao_Impl;
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao;
import app.pelbebex.core.data.db.dao.PersonalizedSettingSearchDao;
import app.pelbebex.core.data.db.dao.ProfileDao;
import app.pelbebex.core.data.db.dao.RedEnvelopeDaoImpl;
import app.pelbebex.core.data.db.dao.SessionDao_Impl;
import app.pelbebex.core.data.db.dao.SessionDao_Impl2;
import app.pelbebex.core.data.db.dao.UserFtsDao;
import app.pelbebex.core.data.db.dao.UserFtsDao_Impl;
import app.pelbebex.core.data.db.dao.UserPersonalizedSettingDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends PelbeBexDatabase and overrides its DAO getters; the fifteen caches below are per
 * instance, so a second database instance builds its own DAO objects.
 */
public final class PelbeBexDatabase_Impl extends PelbeBexDatabase {
    /**
     * Cache for getAccountDao, holding a SessionDao_Impl2 and null until the first call; volatile
     * so a thread that reads a non-null value on the unlocked fast path also sees the fully built
     * object.
     */
    public volatile AccountDao blacklistDao;
    /**
     * Read and written only by getBlacklistDao in this class despite its name; holds the
     * UserFtsDao_Impl built there.
     */
    public volatile BlacklistDao userFtsDao;
    /**
     * Holds the FriendSearchDao that getUserFtsDao builds.
     */
    public volatile UserFtsDao userDao;
    /**
     * Holds the GroupDao3 that getGroupDao2 builds and returns as a GroupDao2.
     */
    public volatile GroupDao2 transceiverDao;
    /**
     * Holds the GroupDao_Impl that getMessageDao returns as the MessageDao.
     */
    public volatile MessageDao groupDao;
    /**
     * Holds the ChatDaoImpl that getMessageFtsDao returns.
     */
    public volatile MessageFtsDao userRoleDao;
    /**
     * Holds the RedEnvelopeDaoImpl that getProfileDao returns as the ProfileDao.
     */
    public volatile ProfileDao userPersonalizedSettingFtsDao;
    /**
     * Holds the SessionDao_Impl that getGroupDao returns.
     */
    public volatile GroupDao sessionDao;
    /**
     * Holds the GroupSearchDao that getGroupQuery returns.
     */
    public volatile GroupQuery messageDao;
    /**
     * Holds the GroupFtsDao_Impl that getChatLocalSource returns.
     */
    public volatile ChatLocalSource groupFtsDao;
    /**
     * Holds the MessageFtsDao_Impl that getGroupAnnouncementDao returns.
     */
    public volatile GroupAnnouncementDao messageFtsDao;
    /**
     * Holds the UserPersonalizedSettingDao_Impl that getPersonalizedSettingDao returns.
     */
    public volatile PersonalizedSettingDao userPersonalizedSettingDao;
    /**
     * Holds the EmojiDao_Impl that getEmojiDao returns.
     */
    public volatile EmojiDao emojiDao;
    /**
     * Holds the PersonalizedSettingSearchDao that getChatDao returns.
     */
    public volatile ChatDao redEnvelopeDao;
    /**
     * Holds the GroupAnnouncementDao_Impl that getGroupTransceiverDao returns.
     */
    public volatile GroupTransceiverDao groupAnnouncementDao;
    /**
     * Each getter below uses the same double-checked pattern: an unlocked read of a volatile
     * field, then a locked recheck and construction, so concurrent first calls still create
     * exactly one DAO per database. This one returns a UserFtsDao_Impl typed as BlacklistDao,
     * cached in the field named userFtsDao.
     */
    @Override
    public BlacklistDao getBlacklistDao() {
        // Fast path: once the field is set, callers return it without taking the lock; this class
        // never resets the field to null, so the cached object lives as long as the database
        // instance.
        if (userFtsDao != null) {
            return userFtsDao;
        } else {
            // The monitor is the database object itself, shared by all fifteen getters, so a slow
            // first construction of one DAO delays the first construction of any other until it
            // finishes, though never the fast path.
            synchronized(this) {
                // Recheck under the lock: a second thread that blocked here while the first was
                // constructing finds the field already set and skips creating a duplicate.
                if(userFtsDao == null) {
                    userFtsDao = new UserFtsDao_Impl(this);
                }
                // Returned inside the synchronized block, so the value read is the one this thread
                // either wrote or saw written under the same lock.
                return userFtsDao;
            }
        }
    }

    /**
     * Returns a GroupFtsDao_Impl as the ChatLocalSource, cached in the field named groupFtsDao;
     * same locking as getBlacklistDao, so repeated calls yield the same object.
     */
    @Override
    public ChatLocalSource getChatLocalSource() {
        if (groupFtsDao != null) {
            return groupFtsDao;
        } else {
            synchronized(this) {
                // If the constructor throws, the assignment never happens and the field stays
                // null, so the next call tries the construction again.
                if(groupFtsDao == null) {
                    groupFtsDao = new GroupFtsDao_Impl(this);
                }
                return groupFtsDao;
            }
        }
    }

    /**
     * Builds a MessageFtsDao_Impl for the GroupAnnouncementDao type and keeps it in the field
     * named messageFtsDao; getRequiredTypeConverters pairs the same two types.
     */
    @Override
    public GroupAnnouncementDao getGroupAnnouncementDao() {
        if (messageFtsDao != null) {
            return messageFtsDao;
        } else {
            synchronized(this) {
                if(messageFtsDao == null) {
                    messageFtsDao = new MessageFtsDao_Impl(this);
                }
                return messageFtsDao;
            }
        }
    }

    /**
     * Returns the GroupDao3 held in transceiverDao as the GroupDao2; the object receives this
     * database in its constructor, so it is tied to this instance.
     */
    @Override
    public GroupDao2 getGroupDao2() {
        if (transceiverDao != null) {
            return transceiverDao;
        } else {
            synchronized(this) {
                if(transceiverDao == null) {
                    transceiverDao = new GroupDao3(this);
                }
                return transceiverDao;
            }
        }
    }

    /**
     * Lazily creates the GroupSearchDao served as GroupQuery; within this class the field named
     * messageDao is touched only by this getter.
     */
    @Override
    public GroupQuery getGroupQuery() {
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    messageDao = new GroupSearchDao(this);
                }
                return messageDao;
            }
        }
    }

    /**
     * MessageDao calls go to a GroupDao_Impl stored in groupDao; swapping the implementation class
     * here also means updating its entry in getRequiredTypeConverters, which pairs MessageDao with
     * GroupDao_Impl.
     */
    @Override
    public MessageDao getMessageDao() {
        if (groupDao != null) {
            return groupDao;
        } else {
            synchronized(this) {
                if(groupDao == null) {
                    groupDao = new GroupDao_Impl(this);
                }
                return groupDao;
            }
        }
    }

    /**
     * Provides the MessageFtsDao, built as a ChatDaoImpl and cached in userRoleDao.
     */
    @Override
    public MessageFtsDao getMessageFtsDao() {
        if (userRoleDao != null) {
            return userRoleDao;
        } else {
            synchronized(this) {
                if(userRoleDao == null) {
                    userRoleDao = new ChatDaoImpl(this);
                }
                return userRoleDao;
            }
        }
    }

    /**
     * ProfileDao requests receive the RedEnvelopeDaoImpl cached in userPersonalizedSettingFtsDao.
     */
    @Override
    public ProfileDao getProfileDao() {
        if (userPersonalizedSettingFtsDao != null) {
            return userPersonalizedSettingFtsDao;
        } else {
            synchronized(this) {
                if(userPersonalizedSettingFtsDao == null) {
                    userPersonalizedSettingFtsDao = new RedEnvelopeDaoImpl(this);
                }
                return userPersonalizedSettingFtsDao;
            }
        }
    }

    /**
     * AccountDao is served by SessionDao_Impl2, cached in the field named blacklistDao; the same
     * double-checked locking keeps one instance per database.
     */
    @Override
    public AccountDao getAccountDao() {
        if (blacklistDao != null) {
            return blacklistDao;
        } else {
            synchronized(this) {
                if(blacklistDao == null) {
                    blacklistDao = new SessionDao_Impl2(this);
                }
                return blacklistDao;
            }
        }
    }

    /**
     * PersonalizedSettingDao getter; here field name, type and the implementation
     * UserPersonalizedSettingDao_Impl line up.
     */
    @Override
    public PersonalizedSettingDao getPersonalizedSettingDao() {
        if (userPersonalizedSettingDao != null) {
            return userPersonalizedSettingDao;
        } else {
            synchronized(this) {
                if(userPersonalizedSettingDao == null) {
                    userPersonalizedSettingDao = new UserPersonalizedSettingDao_Impl(this);
                }
                return userPersonalizedSettingDao;
            }
        }
    }

    /**
     * GroupDao comes from SessionDao_Impl, cached in sessionDao; it is a different class from the
     * SessionDao_Impl2 behind getAccountDao.
     */
    @Override
    public GroupDao getGroupDao() {
        if (sessionDao != null) {
            return sessionDao;
        } else {
            synchronized(this) {
                if(sessionDao == null) {
                    sessionDao = new SessionDao_Impl(this);
                }
                return sessionDao;
            }
        }
    }

    /**
     * Builds the FriendSearchDao returned as UserFtsDao and stores it in userDao.
     */
    @Override
    public UserFtsDao getUserFtsDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new FriendSearchDao(this);
                }
                return userDao;
            }
        }
    }

    /**
     * EmojiDao getter backed by EmojiDao_Impl in the emojiDao field.
     */
    @Override
    public EmojiDao getEmojiDao() {
        if (emojiDao != null) {
            return emojiDao;
        } else {
            synchronized(this) {
                if(emojiDao == null) {
                    emojiDao = new EmojiDao_Impl(this);
                }
                return emojiDao;
            }
        }
    }

    /**
     * ChatDao is implemented by PersonalizedSettingSearchDao and cached in redEnvelopeDao.
     */
    @Override
    public ChatDao getChatDao() {
        if (redEnvelopeDao != null) {
            return redEnvelopeDao;
        } else {
            synchronized(this) {
                if(redEnvelopeDao == null) {
                    redEnvelopeDao = new PersonalizedSettingSearchDao(this);
                }
                return redEnvelopeDao;
            }
        }
    }

    /**
     * GroupTransceiverDao resolves to a GroupAnnouncementDao_Impl cached in groupAnnouncementDao,
     * whereas getGroupAnnouncementDao returns a different object, the MessageFtsDao_Impl.
     */
    @Override
    public GroupTransceiverDao getGroupTransceiverDao() {
        if (groupAnnouncementDao != null) {
            return groupAnnouncementDao;
        } else {
            synchronized(this) {
                if(groupAnnouncementDao == null) {
                    groupAnnouncementDao = new GroupAnnouncementDao_Impl(this);
                }
                return groupAnnouncementDao;
            }
        }
    }

    /**
     * Builds the tracker Room uses to tell observers which tables changed; it receives the same
     * fifteen table names that createAllTables creates.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // FTS tables mapped to the content tables they shadow
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(4);
        // Each entry maps an FTS4 table to the table named in its content= option in
        // createAllTables, for example users_fts to users; keep these pairs matching those CREATE
        // VIRTUAL TABLE statements.
        _shadowTablesMap.put("users_fts", "users");
        _shadowTablesMap.put("messages_fts", "messages");
        _shadowTablesMap.put("group_fts", "groups");
        _shadowTablesMap.put("user_personalized_settings_fts", "user_personalized_settings");
        // No database views are declared, so the view-to-tables map is empty with capacity zero.
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The varargs list names every table, FTS tables included; a table added to the schema but
        // left out here cannot be observed through this tracker.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "session","users","users_fts","transceivers","messages","messages_fts","groups","group_fts","user_roles","blacklists","user_personalized_settings","user_personalized_settings_fts","group_announcements","emojis","red_envelopes");
    }

    /**
     * Creates the SQLite open helper for this database: a RoomOpenHelper delegate carries schema
     * creation, dropping, validation and migration hooks, and the configured factory wraps it.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 11 is the schema version handed to the delegate; the two hash strings after the
        // delegate are checked against room_master_table, and the first must equal the value
        // createAllTables writes.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs on a fresh database file. Every statement uses IF NOT EXISTS, so running it
                // over existing objects leaves them untouched rather than failing; in session,
                // balance is the only nullable column, matching its false not-null flag in
                // onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `access_token` TEXT NOT NULL, `refresh_token` TEXT NOT NULL, `expires_in` TEXT NOT NULL, `token_type` TEXT NOT NULL, `balance` TEXT)");
                // Two unique indices mean an insert whose user_id or phone already exists in
                // session violates a constraint; the conflict strategy of the DAO doing the insert
                // decides whether that replaces, aborts or is ignored.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_user_id` ON `session` (`user_id`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_session_phone` ON `session` (`phone`)");
                // In users, note and delete_at are the only nullable columns; _id as INTEGER
                // PRIMARY KEY is an alias for the SQLite rowid that the FTS triggers use.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `username` TEXT NOT NULL, `nickname` TEXT NOT NULL, `avatar` TEXT NOT NULL, `avatar_thumbnail` TEXT NOT NULL, `phone` TEXT NOT NULL, `role` TEXT NOT NULL, `blocked` INTEGER NOT NULL, `befriend` INTEGER NOT NULL, `note` TEXT, `social_account` TEXT NOT NULL, `delete_at` TEXT)");
                // This unique index is required, not only a speed-up: transceivers and blacklists
                // reference users(user_id), and SQLite accepts a foreign-key parent column only
                // when a primary key or unique index backs it.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_users_user_id` ON `users` (`user_id`)");
                // External-content FTS4 table: it holds the full-text index for username and
                // nickname while the text stays in users, and each docid equals the rowid of the
                // matching users row.
                _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `users_fts` USING FTS4(`username` TEXT NOT NULL, `nickname` TEXT NOT NULL, content=`users`)");
                // These four triggers keep users_fts in step with users: before an update or
                // delete the old entry is removed by docid, and after an insert or update the new
                // values are indexed. The BEFORE step must run while the old row still exists,
                // because an external-content FTS4 table reads the content table to know which
                // terms to remove.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_UPDATE BEFORE UPDATE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_DELETE BEFORE DELETE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                // Example: renaming a user whose _id is 7 first deletes docid 7 through the BEFORE
                // UPDATE trigger, then this trigger inserts docid 7 with the new username and
                // nickname, so a search for the old nickname no longer matches.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_UPDATE AFTER UPDATE ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `username`, `nickname`) VALUES (NEW.`rowid`, NEW.`username`, NEW.`nickname`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_INSERT AFTER INSERT ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `username`, `nickname`) VALUES (NEW.`rowid`, NEW.`username`, NEW.`nickname`); END");
                // Both foreign keys cascade, so deleting a users or groups row deletes its
                // transceivers, and changing a parent user_id or group_id rewrites the child
                // value. The reference to groups is accepted though groups is created later, since
                // SQLite checks foreign keys when rows change, not at CREATE time.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `transceivers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `display_avatar` TEXT NOT NULL, `display_avatar_thumbnail` TEXT NOT NULL, `display_name` TEXT NOT NULL, `leave_at` TEXT, `delete_at` TEXT, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Non-unique indices on both child columns let cascades find matching transceivers
                // without scanning the table, and allow one user_id in many rows and one group_id
                // in many rows.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_transceivers_user_id` ON `transceivers` (`user_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_transceivers_group_id` ON `transceivers` (`group_id`)");
                // messages cascades from both groups and transceivers(_id), so deleting a group
                // removes its messages directly and also through its transceivers. Nullable
                // columns are read_at, quote_id, the three image locations, emoji_my_activate,
                // red_envelope_type and the red envelope start and end times.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `client_message_id` TEXT NOT NULL, `message_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `transceiver_id` INTEGER NOT NULL, `message_type` TEXT NOT NULL, `content` TEXT NOT NULL, `read` INTEGER NOT NULL, `read_at` TEXT, `notified_state` TEXT NOT NULL, `notified_at` TEXT NOT NULL, `local_deleted` INTEGER NOT NULL, `remote_deleted` INTEGER NOT NULL, `quote_id` TEXT, `block_user_ids` TEXT NOT NULL, `image_id` TEXT NOT NULL, `image_path` TEXT, `image_url` TEXT, `image_thumbnail_url` TEXT, `system_event_type` TEXT NOT NULL, `system_event_target_transceiver_id` INTEGER NOT NULL, `system_event_target_message_id` TEXT NOT NULL, `recommend_name` TEXT NOT NULL, `recommend_frequency` TEXT NOT NULL, `recommend_period_number` TEXT NOT NULL, `recommend_bet_type` TEXT NOT NULL, `recommend_description` TEXT NOT NULL, `recommend_option_text` TEXT NOT NULL, `recommend_option_color` TEXT NOT NULL, `recommend_action_icon` TEXT NOT NULL, `recommend_action_label` TEXT NOT NULL, `recommend_action_url` TEXT NOT NULL, `emoji_my_activate` TEXT, `emoji_thumbs_up` INTEGER NOT NULL, `emoji_grinning_squinting_face` INTEGER NOT NULL, `emoji_red_heart` INTEGER NOT NULL, `emoji_crying_face` INTEGER NOT NULL, `emoji_astonished_face` INTEGER NOT NULL, `red_envelope_id` TEXT NOT NULL, `red_envelope_type` INTEGER, `red_envelope_description` TEXT NOT NULL, `red_envelope_start_at` TEXT, `red_envelope_end_at` TEXT, FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`transceiver_id`) REFERENCES `transceivers`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // message_id is unique, which both rejects a second row with the same message_id
                // and lets emojis reference messages(message_id) as a foreign-key parent.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_messages_message_id` ON `messages` (`message_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_group_id` ON `messages` (`group_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_messages_transceiver_id` ON `messages` (`transceiver_id`)");
                // FTS4 over content only, with the porter tokenizer, so indexed English words are
                // stemmed and a query for one form of a word can match other forms; the other
                // three FTS tables use the default tokenizer.
                _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `messages_fts` USING FTS4(`content` TEXT NOT NULL, tokenize=porter, content=`messages`)");
                // Same four-trigger pattern as users_fts, keyed on the messages rowid; since these
                // triggers fire on any update, changing only read or read_at still deletes and
                // re-inserts the content entry.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_UPDATE BEFORE UPDATE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_DELETE BEFORE DELETE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_UPDATE AFTER UPDATE ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_INSERT AFTER INSERT ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                // groups has no foreign keys of its own but is the parent of transceivers,
                // messages, user_roles, blacklists and group_announcements; local_delete_timestamp
                // and delete_at are its only nullable columns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `group_id` TEXT NOT NULL, `group_type` TEXT NOT NULL, `title` TEXT NOT NULL, `avatar` TEXT NOT NULL, `avatar_thumbnail` TEXT NOT NULL, `wallpaper` TEXT NOT NULL, `latest_message_id` TEXT NOT NULL, `last_viewed_message_id` TEXT NOT NULL, `local_processed_start_message_id` TEXT NOT NULL, `local_processed_end_message_id` TEXT NOT NULL, `last_read_message_id` TEXT NOT NULL, `draft_message` TEXT NOT NULL, `muted` INTEGER NOT NULL, `unread_message_count` INTEGER NOT NULL, `member_count` INTEGER NOT NULL, `local_delete_timestamp` TEXT, `delete_at` TEXT, `hidden` INTEGER NOT NULL, `unopened_red_envelope_count` INTEGER NOT NULL, `first_unopened_red_envelope_message_id` TEXT NOT NULL)");
                // Unique group_id is the parent key for all those group_id references, so it must
                // stay unique for them to be accepted.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groups_group_id` ON `groups` (`group_id`)");
                // Indexes only title, tied to groups through content= with docid equal to the
                // groups rowid.
                _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `group_fts` USING FTS4(`title` TEXT NOT NULL, content=`groups`)");
                // These triggers fire on every groups update, including counter changes such as
                // unread_message_count, each time deleting and re-inserting the title entry.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_UPDATE BEFORE UPDATE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_DELETE BEFORE DELETE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_UPDATE AFTER UPDATE ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_INSERT AFTER INSERT ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                // user_roles cascades from groups only; its user_id column has no foreign key and
                // no index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_roles` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, `role` TEXT NOT NULL, `permissions` TEXT NOT NULL, FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_roles_group_id` ON `user_roles` (`group_id`)");
                // blacklists references both users and groups with cascades, so a blacklist row is
                // deleted when either parent row is deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `blacklists` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `group_id` TEXT NOT NULL, FOREIGN KEY(`user_id`) REFERENCES `users`(`user_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_blacklists_user_id` ON `blacklists` (`user_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_blacklists_group_id` ON `blacklists` (`group_id`)");
                // user_personalized_settings has no foreign keys and lists create_at before
                // update_at; validation compares columns by name, so that order is not checked.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_personalized_settings` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_at` TEXT NOT NULL, `update_at` TEXT NOT NULL, `user_id` TEXT NOT NULL, `member_user_id` TEXT NOT NULL, `member_nickname` TEXT NOT NULL)");
                // The index on user_id is non-unique, so one user_id can have many rows, and
                // nothing in the schema prevents two rows with the same user_id and
                // member_user_id.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_personalized_settings_user_id` ON `user_personalized_settings` (`user_id`)");
                // FTS over member_user_id and member_nickname, kept current by the same trigger
                // pattern keyed on the settings rowid.
                _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `user_personalized_settings_fts` USING FTS4(`member_user_id` TEXT NOT NULL, `member_nickname` TEXT NOT NULL, content=`user_personalized_settings`)");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_BEFORE_UPDATE BEFORE UPDATE ON `user_personalized_settings` BEGIN DELETE FROM `user_personalized_settings_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_BEFORE_DELETE BEFORE DELETE ON `user_personalized_settings` BEGIN DELETE FROM `user_personalized_settings_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_AFTER_UPDATE AFTER UPDATE ON `user_personalized_settings` BEGIN INSERT INTO `user_personalized_settings_fts`(`docid`, `member_user_id`, `member_nickname`) VALUES (NEW.`rowid`, NEW.`member_user_id`, NEW.`member_nickname`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_AFTER_INSERT AFTER INSERT ON `user_personalized_settings` BEGIN INSERT INTO `user_personalized_settings_fts`(`docid`, `member_user_id`, `member_nickname`) VALUES (NEW.`rowid`, NEW.`member_user_id`, NEW.`member_nickname`); END");
                // group_announcements repeats each of the 45 messages columns under an
                // announcement_ prefix, plus its own _id, timestamps and hidden flag. Its foreign
                // keys point at groups and transceivers as messages does, not at messages, so
                // deleting a message row leaves announcements in place while deleting the group or
                // transceiver removes them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_announcements` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `update_at` TEXT NOT NULL, `create_at` TEXT NOT NULL, `hidden` INTEGER NOT NULL, `announcement__id` INTEGER NOT NULL, `announcement_update_at` TEXT NOT NULL, `announcement_create_at` TEXT NOT NULL, `announcement_client_message_id` TEXT NOT NULL, `announcement_message_id` TEXT NOT NULL, `announcement_group_id` TEXT NOT NULL, `announcement_transceiver_id` INTEGER NOT NULL, `announcement_message_type` TEXT NOT NULL, `announcement_content` TEXT NOT NULL, `announcement_read` INTEGER NOT NULL, `announcement_read_at` TEXT, `announcement_notified_state` TEXT NOT NULL, `announcement_notified_at` TEXT NOT NULL, `announcement_local_deleted` INTEGER NOT NULL, `announcement_remote_deleted` INTEGER NOT NULL, `announcement_quote_id` TEXT, `announcement_block_user_ids` TEXT NOT NULL, `announcement_image_id` TEXT NOT NULL, `announcement_image_path` TEXT, `announcement_image_url` TEXT, `announcement_image_thumbnail_url` TEXT, `announcement_system_event_type` TEXT NOT NULL, `announcement_system_event_target_transceiver_id` INTEGER NOT NULL, `announcement_system_event_target_message_id` TEXT NOT NULL, `announcement_recommend_name` TEXT NOT NULL, `announcement_recommend_frequency` TEXT NOT NULL, `announcement_recommend_period_number` TEXT NOT NULL, `announcement_recommend_bet_type` TEXT NOT NULL, `announcement_recommend_description` TEXT NOT NULL, `announcement_recommend_option_text` TEXT NOT NULL, `announcement_recommend_option_color` TEXT NOT NULL, `announcement_recommend_action_icon` TEXT NOT NULL, `announcement_recommend_action_label` TEXT NOT NULL, `announcement_recommend_action_url` TEXT NOT NULL, `announcement_emoji_my_activate` TEXT, `announcement_emoji_thumbs_up` INTEGER NOT NULL, `announcement_emoji_grinning_squinting_face` INTEGER NOT NULL, `announcement_emoji_red_heart` INTEGER NOT NULL, `announcement_emoji_crying_face` INTEGER NOT NULL, `announcement_emoji_astonished_face` INTEGER NOT NULL, `announcement_red_envelope_id` TEXT NOT NULL, `announcement_red_envelope_type` INTEGER, `announcement_red_envelope_description` TEXT NOT NULL, `announcement_red_envelope_start_at` TEXT, `announcement_red_envelope_end_at` TEXT, FOREIGN KEY(`announcement_group_id`) REFERENCES `groups`(`group_id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`announcement_transceiver_id`) REFERENCES `transceivers`(`_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Unique on announcement_message_id, so at most one announcement row exists per
                // message id.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_announcements_announcement_message_id` ON `group_announcements` (`announcement_message_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_announcements_announcement_group_id` ON `group_announcements` (`announcement_group_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_announcements_announcement_transceiver_id` ON `group_announcements` (`announcement_transceiver_id`)");
                // emojis rows are removed with their message through ON DELETE CASCADE, but ON
                // UPDATE NO ACTION makes changing a referenced messages.message_id fail while
                // emojis still point at it, once foreign keys are on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `emojis` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_at` TEXT NOT NULL, `update_at` TEXT NOT NULL, `message_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `code` TEXT NOT NULL, FOREIGN KEY(`message_id`) REFERENCES `messages`(`message_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Neither emojis index is unique, so the schema accepts several rows sharing a
                // message_id and a user_id.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_emojis_message_id` ON `emojis` (`message_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_emojis_user_id` ON `emojis` (`user_id`)");
                // red_envelopes stands alone with no foreign keys; red_envelope_id is unique and
                // balance is nullable.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `red_envelopes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `create_at` TEXT NOT NULL, `update_at` TEXT NOT NULL, `red_envelope_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `balance` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_red_envelopes_red_envelope_id` ON `red_envelopes` (`red_envelope_id`)");
                // Bookkeeping table that stores the schema identity hash for this file.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with the fixed id 42 keeps exactly one row; the hash written
                // here must equal the first hash argument passed to RoomOpenHelper, otherwise
                // opening this file later reports an identity mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8f0f9564286128a475118686485c3d44')");
            }

            // Runs on a destructive migration and drops all fifteen tables by name; dropping a
            // table also drops its indices and triggers, so the FTS sync triggers need no separate
            // DROP TRIGGER.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `session`");
                _db.execSQL("DROP TABLE IF EXISTS `users`");
                // FTS tables are dropped explicitly, since dropping users does not remove
                // users_fts, which is a separate virtual table.
                _db.execSQL("DROP TABLE IF EXISTS `users_fts`");
                _db.execSQL("DROP TABLE IF EXISTS `transceivers`");
                _db.execSQL("DROP TABLE IF EXISTS `messages`");
                _db.execSQL("DROP TABLE IF EXISTS `messages_fts`");
                _db.execSQL("DROP TABLE IF EXISTS `groups`");
                _db.execSQL("DROP TABLE IF EXISTS `group_fts`");
                _db.execSQL("DROP TABLE IF EXISTS `user_roles`");
                _db.execSQL("DROP TABLE IF EXISTS `blacklists`");
                _db.execSQL("DROP TABLE IF EXISTS `user_personalized_settings`");
                _db.execSQL("DROP TABLE IF EXISTS `user_personalized_settings_fts`");
                _db.execSQL("DROP TABLE IF EXISTS `group_announcements`");
                _db.execSQL("DROP TABLE IF EXISTS `emojis`");
                _db.execSQL("DROP TABLE IF EXISTS `red_envelopes`");
                // mCallbacks is null when no callbacks were registered; otherwise each callback's
                // onDestructiveMigration runs after every table is gone, in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Hands creation to registered callbacks; RoomOpenHelper calls this after
            // createAllTables, so callbacks can already write into the new tables.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs each time a connection is opened, before DAOs use it.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned first so the tracker setup and callbacks that follow see
                // the open database.
                mDatabase = _db;
                // SQLite leaves foreign-key enforcement off by default and the setting is per
                // connection, so it is reissued on every open; without it none of the CASCADE or
                // NO ACTION clauses in the schema take effect.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // The tracker is set up after foreign keys are on and before any user callback
                // runs, so it is ready by the time a callback writes.
                internalInitInvalidationTracker(_db);
                // Registered onOpen callbacks run last, once the connection is fully configured.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Recreates the FTS content sync triggers dropped before migrating
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // These statements match createAllTables word for word and IF NOT EXISTS makes
                // them harmless if a trigger survived; any change to a trigger body must be made
                // in both places.
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_UPDATE BEFORE UPDATE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_BEFORE_DELETE BEFORE DELETE ON `users` BEGIN DELETE FROM `users_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_UPDATE AFTER UPDATE ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `username`, `nickname`) VALUES (NEW.`rowid`, NEW.`username`, NEW.`nickname`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_users_fts_AFTER_INSERT AFTER INSERT ON `users` BEGIN INSERT INTO `users_fts`(`docid`, `username`, `nickname`) VALUES (NEW.`rowid`, NEW.`username`, NEW.`nickname`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_UPDATE BEFORE UPDATE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_BEFORE_DELETE BEFORE DELETE ON `messages` BEGIN DELETE FROM `messages_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_UPDATE AFTER UPDATE ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_messages_fts_AFTER_INSERT AFTER INSERT ON `messages` BEGIN INSERT INTO `messages_fts`(`docid`, `content`) VALUES (NEW.`rowid`, NEW.`content`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_UPDATE BEFORE UPDATE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_BEFORE_DELETE BEFORE DELETE ON `groups` BEGIN DELETE FROM `group_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_UPDATE AFTER UPDATE ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_group_fts_AFTER_INSERT AFTER INSERT ON `groups` BEGIN INSERT INTO `group_fts`(`docid`, `title`) VALUES (NEW.`rowid`, NEW.`title`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_BEFORE_UPDATE BEFORE UPDATE ON `user_personalized_settings` BEGIN DELETE FROM `user_personalized_settings_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_BEFORE_DELETE BEFORE DELETE ON `user_personalized_settings` BEGIN DELETE FROM `user_personalized_settings_fts` WHERE `docid`=OLD.`rowid`; END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_AFTER_UPDATE AFTER UPDATE ON `user_personalized_settings` BEGIN INSERT INTO `user_personalized_settings_fts`(`docid`, `member_user_id`, `member_nickname`) VALUES (NEW.`rowid`, NEW.`member_user_id`, NEW.`member_nickname`); END");
                _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_user_personalized_settings_fts_AFTER_INSERT AFTER INSERT ON `user_personalized_settings` BEGIN INSERT INTO `user_personalized_settings_fts`(`docid`, `member_user_id`, `member_nickname`) VALUES (NEW.`rowid`, NEW.`member_user_id`, NEW.`member_nickname`); END");
            }

            // Runs before migrations: removing the FTS sync triggers lets a migration rebuild or
            // copy content tables without those triggers writing into FTS tables mid-change, and
            // onPostMigrate puts them back.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // DBUtil removes every trigger whose name starts with room_fts_content_sync_,
                // which is why each sync trigger in this class carries that prefix.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the actual file with the expected description of each table, in creation
            // order, and returns at the first mismatch with an Expected/Found message naming the
            // table and its entity class; a false result makes opening fail, and later tables are
            // not checked.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each TableInfo.Column takes name, declared type, not-null flag, primary-key
                // position (1 for _id, 0 otherwise), default value and a source marker; the map's
                // initial capacity equals the column count, 10 here.
                final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(10);
                _columnsSession.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsSession.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsSession.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsSession.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsSession.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                _columnsSession.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0, null, 1));
                _columnsSession.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", true, 0, null, 1));
                _columnsSession.put("expires_in", new TableInfo.Column("expires_in", "TEXT", true, 0, null, 1));
                _columnsSession.put("token_type", new TableInfo.Column("token_type", "TEXT", true, 0, null, 1));
                _columnsSession.put("balance", new TableInfo.Column("balance", "TEXT", false, 0, null, 1));
                // Empty sets still take part in equality, so a foreign key present on the
                // installed session table but absent here makes the tables unequal.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSession = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSession = new HashSet<TableInfo.Index>(2);
                _indicesSession.add(new TableInfo.Index("index_session_user_id", true, Arrays.asList("user_id")));
                _indicesSession.add(new TableInfo.Index("index_session_phone", true, Arrays.asList("phone")));
                final TableInfo _infoSession = new TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession);
                final TableInfo _existingSession = TableInfo.read(_db, "session");
                // Example: a file whose session table lacks balance reads nine columns against the
                // expected ten, so this branch returns invalid with both listings.
                if (!_infoSession.equals(_existingSession)) {
                    return new RoomOpenHelper.ValidationResult(false, "session(app.pelbebex.core.data.db.entity.SessionEntity).\n"
                            + " Expected:\n" + _infoSession + "\n"
                            + " Found:\n" + _existingSession);
                }
                // users expects fifteen columns and one unique index; on failure the message names
                // UserEntity so the mismatch can be traced to its entity.
                final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(15);
                _columnsUsers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsUsers.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsUsers.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsUsers.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
                _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                _columnsUsers.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsUsers.put("avatar_thumbnail", new TableInfo.Column("avatar_thumbnail", "TEXT", true, 0, null, 1));
                _columnsUsers.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, 1));
                _columnsUsers.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
                _columnsUsers.put("blocked", new TableInfo.Column("blocked", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("befriend", new TableInfo.Column("befriend", "INTEGER", true, 0, null, 1));
                _columnsUsers.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                _columnsUsers.put("social_account", new TableInfo.Column("social_account", "TEXT", true, 0, null, 1));
                _columnsUsers.put("delete_at", new TableInfo.Column("delete_at", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(1);
                _indicesUsers.add(new TableInfo.Index("index_users_user_id", true, Arrays.asList("user_id")));
                final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
                final TableInfo _existingUsers = TableInfo.read(_db, "users");
                if (!_infoUsers.equals(_existingUsers)) {
                    return new RoomOpenHelper.ValidationResult(false, "users(app.pelbebex.core.data.db.entity.UserEntity).\n"
                            + " Expected:\n" + _infoUsers + "\n"
                            + " Found:\n" + _existingUsers);
                }
                // FTS tables are checked differently: by column set and by the options parsed from
                // the CREATE statement, so the SQL string below must stay identical to the one in
                // createAllTables, content= and tokenize included.
                final HashSet<String> _columnsUsersFts = new HashSet<String>(2);
                _columnsUsersFts.add("username");
                _columnsUsersFts.add("nickname");
                final FtsTableInfo _infoUsersFts = new FtsTableInfo("users_fts", _columnsUsersFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `users_fts` USING FTS4(`username` TEXT NOT NULL, `nickname` TEXT NOT NULL, content=`users`)");
                final FtsTableInfo _existingUsersFts = FtsTableInfo.read(_db, "users_fts");
                if (!_infoUsersFts.equals(_existingUsersFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "users_fts(app.pelbebex.core.data.db.entity.UserFtsEntity).\n"
                            + " Expected:\n" + _infoUsersFts + "\n"
                            + " Found:\n" + _existingUsersFts);
                }
                // transceivers: ten columns, both cascading foreign keys and both non-unique
                // indices must all match.
                final HashMap<String, TableInfo.Column> _columnsTransceivers = new HashMap<String, TableInfo.Column>(10);
                _columnsTransceivers.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsTransceivers.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("display_avatar", new TableInfo.Column("display_avatar", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("display_avatar_thumbnail", new TableInfo.Column("display_avatar_thumbnail", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
                _columnsTransceivers.put("leave_at", new TableInfo.Column("leave_at", "TEXT", false, 0, null, 1));
                _columnsTransceivers.put("delete_at", new TableInfo.Column("delete_at", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransceivers = new HashSet<TableInfo.ForeignKey>(2);
                // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action,
                // local columns, referenced columns; both references here cascade both ways.
                _foreignKeysTransceivers.add(new TableInfo.ForeignKey("users", "CASCADE", "CASCADE", Arrays.asList("user_id"), Arrays.asList("user_id")));
                _foreignKeysTransceivers.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("group_id"), Arrays.asList("group_id")));
                final HashSet<TableInfo.Index> _indicesTransceivers = new HashSet<TableInfo.Index>(2);
                _indicesTransceivers.add(new TableInfo.Index("index_transceivers_user_id", false, Arrays.asList("user_id")));
                _indicesTransceivers.add(new TableInfo.Index("index_transceivers_group_id", false, Arrays.asList("group_id")));
                final TableInfo _infoTransceivers = new TableInfo("transceivers", _columnsTransceivers, _foreignKeysTransceivers, _indicesTransceivers);
                final TableInfo _existingTransceivers = TableInfo.read(_db, "transceivers");
                if (!_infoTransceivers.equals(_existingTransceivers)) {
                    return new RoomOpenHelper.ValidationResult(false, "transceivers(app.pelbebex.core.data.db.entity.TransceiverEntity).\n"
                            + " Expected:\n" + _infoTransceivers + "\n"
                            + " Found:\n" + _existingTransceivers);
                }
                // Forty-five expected columns for messages; the same 45 reappear with the
                // announcement_ prefix in group_announcements.
                final HashMap<String, TableInfo.Column> _columnsMessages = new HashMap<String, TableInfo.Column>(45);
                _columnsMessages.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsMessages.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsMessages.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsMessages.put("client_message_id", new TableInfo.Column("client_message_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("transceiver_id", new TableInfo.Column("transceiver_id", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("message_type", new TableInfo.Column("message_type", "TEXT", true, 0, null, 1));
                _columnsMessages.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                _columnsMessages.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("read_at", new TableInfo.Column("read_at", "TEXT", false, 0, null, 1));
                _columnsMessages.put("notified_state", new TableInfo.Column("notified_state", "TEXT", true, 0, null, 1));
                _columnsMessages.put("notified_at", new TableInfo.Column("notified_at", "TEXT", true, 0, null, 1));
                _columnsMessages.put("local_deleted", new TableInfo.Column("local_deleted", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("remote_deleted", new TableInfo.Column("remote_deleted", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("quote_id", new TableInfo.Column("quote_id", "TEXT", false, 0, null, 1));
                _columnsMessages.put("block_user_ids", new TableInfo.Column("block_user_ids", "TEXT", true, 0, null, 1));
                _columnsMessages.put("image_id", new TableInfo.Column("image_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0, null, 1));
                _columnsMessages.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsMessages.put("image_thumbnail_url", new TableInfo.Column("image_thumbnail_url", "TEXT", false, 0, null, 1));
                _columnsMessages.put("system_event_type", new TableInfo.Column("system_event_type", "TEXT", true, 0, null, 1));
                _columnsMessages.put("system_event_target_transceiver_id", new TableInfo.Column("system_event_target_transceiver_id", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("system_event_target_message_id", new TableInfo.Column("system_event_target_message_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_name", new TableInfo.Column("recommend_name", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_frequency", new TableInfo.Column("recommend_frequency", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_period_number", new TableInfo.Column("recommend_period_number", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_bet_type", new TableInfo.Column("recommend_bet_type", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_description", new TableInfo.Column("recommend_description", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_option_text", new TableInfo.Column("recommend_option_text", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_option_color", new TableInfo.Column("recommend_option_color", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_action_icon", new TableInfo.Column("recommend_action_icon", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_action_label", new TableInfo.Column("recommend_action_label", "TEXT", true, 0, null, 1));
                _columnsMessages.put("recommend_action_url", new TableInfo.Column("recommend_action_url", "TEXT", true, 0, null, 1));
                _columnsMessages.put("emoji_my_activate", new TableInfo.Column("emoji_my_activate", "TEXT", false, 0, null, 1));
                _columnsMessages.put("emoji_thumbs_up", new TableInfo.Column("emoji_thumbs_up", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("emoji_grinning_squinting_face", new TableInfo.Column("emoji_grinning_squinting_face", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("emoji_red_heart", new TableInfo.Column("emoji_red_heart", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("emoji_crying_face", new TableInfo.Column("emoji_crying_face", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("emoji_astonished_face", new TableInfo.Column("emoji_astonished_face", "INTEGER", true, 0, null, 1));
                _columnsMessages.put("red_envelope_id", new TableInfo.Column("red_envelope_id", "TEXT", true, 0, null, 1));
                _columnsMessages.put("red_envelope_type", new TableInfo.Column("red_envelope_type", "INTEGER", false, 0, null, 1));
                _columnsMessages.put("red_envelope_description", new TableInfo.Column("red_envelope_description", "TEXT", true, 0, null, 1));
                _columnsMessages.put("red_envelope_start_at", new TableInfo.Column("red_envelope_start_at", "TEXT", false, 0, null, 1));
                _columnsMessages.put("red_envelope_end_at", new TableInfo.Column("red_envelope_end_at", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<TableInfo.ForeignKey>(2);
                // transceiver_id maps to transceivers._id, an integer primary key, unlike the text
                // user_id and group_id references elsewhere.
                _foreignKeysMessages.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("group_id"), Arrays.asList("group_id")));
                _foreignKeysMessages.add(new TableInfo.ForeignKey("transceivers", "CASCADE", "CASCADE", Arrays.asList("transceiver_id"), Arrays.asList("_id")));
                final HashSet<TableInfo.Index> _indicesMessages = new HashSet<TableInfo.Index>(3);
                _indicesMessages.add(new TableInfo.Index("index_messages_message_id", true, Arrays.asList("message_id")));
                _indicesMessages.add(new TableInfo.Index("index_messages_group_id", false, Arrays.asList("group_id")));
                _indicesMessages.add(new TableInfo.Index("index_messages_transceiver_id", false, Arrays.asList("transceiver_id")));
                final TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
                final TableInfo _existingMessages = TableInfo.read(_db, "messages");
                if (!_infoMessages.equals(_existingMessages)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages(app.pelbebex.core.data.db.entity.MessageEntity).\n"
                            + " Expected:\n" + _infoMessages + "\n"
                            + " Found:\n" + _existingMessages);
                }
                final HashSet<String> _columnsMessagesFts = new HashSet<String>(1);
                _columnsMessagesFts.add("content");
                // tokenize=porter is among the compared options, so removing the tokenizer in one
                // place but not the other fails validation.
                final FtsTableInfo _infoMessagesFts = new FtsTableInfo("messages_fts", _columnsMessagesFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `messages_fts` USING FTS4(`content` TEXT NOT NULL, tokenize=porter, content=`messages`)");
                final FtsTableInfo _existingMessagesFts = FtsTableInfo.read(_db, "messages_fts");
                if (!_infoMessagesFts.equals(_existingMessagesFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "messages_fts(app.pelbebex.core.data.db.entity.MessageFtsEntity).\n"
                            + " Expected:\n" + _infoMessagesFts + "\n"
                            + " Found:\n" + _existingMessagesFts);
                }
                // groups: 23 columns, all not-null except local_delete_timestamp and delete_at.
                final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(23);
                _columnsGroups.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsGroups.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsGroups.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsGroups.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                _columnsGroups.put("group_type", new TableInfo.Column("group_type", "TEXT", true, 0, null, 1));
                _columnsGroups.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsGroups.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                _columnsGroups.put("avatar_thumbnail", new TableInfo.Column("avatar_thumbnail", "TEXT", true, 0, null, 1));
                _columnsGroups.put("wallpaper", new TableInfo.Column("wallpaper", "TEXT", true, 0, null, 1));
                _columnsGroups.put("latest_message_id", new TableInfo.Column("latest_message_id", "TEXT", true, 0, null, 1));
                _columnsGroups.put("last_viewed_message_id", new TableInfo.Column("last_viewed_message_id", "TEXT", true, 0, null, 1));
                _columnsGroups.put("local_processed_start_message_id", new TableInfo.Column("local_processed_start_message_id", "TEXT", true, 0, null, 1));
                _columnsGroups.put("local_processed_end_message_id", new TableInfo.Column("local_processed_end_message_id", "TEXT", true, 0, null, 1));
                _columnsGroups.put("last_read_message_id", new TableInfo.Column("last_read_message_id", "TEXT", true, 0, null, 1));
                _columnsGroups.put("draft_message", new TableInfo.Column("draft_message", "TEXT", true, 0, null, 1));
                _columnsGroups.put("muted", new TableInfo.Column("muted", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("unread_message_count", new TableInfo.Column("unread_message_count", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("member_count", new TableInfo.Column("member_count", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("local_delete_timestamp", new TableInfo.Column("local_delete_timestamp", "TEXT", false, 0, null, 1));
                _columnsGroups.put("delete_at", new TableInfo.Column("delete_at", "TEXT", false, 0, null, 1));
                _columnsGroups.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("unopened_red_envelope_count", new TableInfo.Column("unopened_red_envelope_count", "INTEGER", true, 0, null, 1));
                _columnsGroups.put("first_unopened_red_envelope_message_id", new TableInfo.Column("first_unopened_red_envelope_message_id", "TEXT", true, 0, null, 1));
                // groups expects no foreign keys of its own; other tables only ever reference it.
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
                _indicesGroups.add(new TableInfo.Index("index_groups_group_id", true, Arrays.asList("group_id")));
                final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
                final TableInfo _existingGroups = TableInfo.read(_db, "groups");
                if (!_infoGroups.equals(_existingGroups)) {
                    return new RoomOpenHelper.ValidationResult(false, "groups(app.pelbebex.core.data.db.entity.GroupEntity).\n"
                            + " Expected:\n" + _infoGroups + "\n"
                            + " Found:\n" + _existingGroups);
                }
                final HashSet<String> _columnsGroupFts = new HashSet<String>(1);
                _columnsGroupFts.add("title");
                final FtsTableInfo _infoGroupFts = new FtsTableInfo("group_fts", _columnsGroupFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `group_fts` USING FTS4(`title` TEXT NOT NULL, content=`groups`)");
                final FtsTableInfo _existingGroupFts = FtsTableInfo.read(_db, "group_fts");
                if (!_infoGroupFts.equals(_existingGroupFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_fts(app.pelbebex.core.data.db.entity.GroupFtsEntity).\n"
                            + " Expected:\n" + _infoGroupFts + "\n"
                            + " Found:\n" + _existingGroupFts);
                }
                // user_roles: seven columns, all not-null.
                final HashMap<String, TableInfo.Column> _columnsUserRoles = new HashMap<String, TableInfo.Column>(7);
                _columnsUserRoles.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsUserRoles.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsUserRoles.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsUserRoles.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsUserRoles.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                _columnsUserRoles.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
                _columnsUserRoles.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserRoles = new HashSet<TableInfo.ForeignKey>(1);
                // Only the groups reference exists for user_roles, matching the single FOREIGN KEY
                // clause in its CREATE TABLE.
                _foreignKeysUserRoles.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("group_id"), Arrays.asList("group_id")));
                final HashSet<TableInfo.Index> _indicesUserRoles = new HashSet<TableInfo.Index>(1);
                _indicesUserRoles.add(new TableInfo.Index("index_user_roles_group_id", false, Arrays.asList("group_id")));
                final TableInfo _infoUserRoles = new TableInfo("user_roles", _columnsUserRoles, _foreignKeysUserRoles, _indicesUserRoles);
                final TableInfo _existingUserRoles = TableInfo.read(_db, "user_roles");
                if (!_infoUserRoles.equals(_existingUserRoles)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_roles(app.pelbebex.core.data.db.entity.UserRoleEntity).\n"
                            + " Expected:\n" + _infoUserRoles + "\n"
                            + " Found:\n" + _existingUserRoles);
                }
                // blacklists: five columns, all not-null.
                final HashMap<String, TableInfo.Column> _columnsBlacklists = new HashMap<String, TableInfo.Column>(5);
                _columnsBlacklists.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsBlacklists.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsBlacklists.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsBlacklists.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsBlacklists.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBlacklists = new HashSet<TableInfo.ForeignKey>(2);
                // Two cascading references, to users(user_id) and groups(group_id); insertion
                // order into this set does not matter, since sets compare by content.
                _foreignKeysBlacklists.add(new TableInfo.ForeignKey("users", "CASCADE", "CASCADE", Arrays.asList("user_id"), Arrays.asList("user_id")));
                _foreignKeysBlacklists.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("group_id"), Arrays.asList("group_id")));
                final HashSet<TableInfo.Index> _indicesBlacklists = new HashSet<TableInfo.Index>(2);
                _indicesBlacklists.add(new TableInfo.Index("index_blacklists_user_id", false, Arrays.asList("user_id")));
                _indicesBlacklists.add(new TableInfo.Index("index_blacklists_group_id", false, Arrays.asList("group_id")));
                final TableInfo _infoBlacklists = new TableInfo("blacklists", _columnsBlacklists, _foreignKeysBlacklists, _indicesBlacklists);
                final TableInfo _existingBlacklists = TableInfo.read(_db, "blacklists");
                if (!_infoBlacklists.equals(_existingBlacklists)) {
                    return new RoomOpenHelper.ValidationResult(false, "blacklists(app.pelbebex.core.data.db.entity.BlacklistEntity).\n"
                            + " Expected:\n" + _infoBlacklists + "\n"
                            + " Found:\n" + _existingBlacklists);
                }
                final HashMap<String, TableInfo.Column> _columnsUserPersonalizedSettings = new HashMap<String, TableInfo.Column>(6);
                _columnsUserPersonalizedSettings.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsUserPersonalizedSettings.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsUserPersonalizedSettings.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsUserPersonalizedSettings.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsUserPersonalizedSettings.put("member_user_id", new TableInfo.Column("member_user_id", "TEXT", true, 0, null, 1));
                _columnsUserPersonalizedSettings.put("member_nickname", new TableInfo.Column("member_nickname", "TEXT", true, 0, null, 1));
                // No foreign keys expected, and the user_id index is declared non-unique (false).
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserPersonalizedSettings = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserPersonalizedSettings = new HashSet<TableInfo.Index>(1);
                _indicesUserPersonalizedSettings.add(new TableInfo.Index("index_user_personalized_settings_user_id", false, Arrays.asList("user_id")));
                final TableInfo _infoUserPersonalizedSettings = new TableInfo("user_personalized_settings", _columnsUserPersonalizedSettings, _foreignKeysUserPersonalizedSettings, _indicesUserPersonalizedSettings);
                final TableInfo _existingUserPersonalizedSettings = TableInfo.read(_db, "user_personalized_settings");
                if (!_infoUserPersonalizedSettings.equals(_existingUserPersonalizedSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_personalized_settings(app.pelbebex.core.data.db.entity.UserPersonalizedSettingEntity).\n"
                            + " Expected:\n" + _infoUserPersonalizedSettings + "\n"
                            + " Found:\n" + _existingUserPersonalizedSettings);
                }
                final HashSet<String> _columnsUserPersonalizedSettingsFts = new HashSet<String>(2);
                _columnsUserPersonalizedSettingsFts.add("member_user_id");
                _columnsUserPersonalizedSettingsFts.add("member_nickname");
                final FtsTableInfo _infoUserPersonalizedSettingsFts = new FtsTableInfo("user_personalized_settings_fts", _columnsUserPersonalizedSettingsFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `user_personalized_settings_fts` USING FTS4(`member_user_id` TEXT NOT NULL, `member_nickname` TEXT NOT NULL, content=`user_personalized_settings`)");
                final FtsTableInfo _existingUserPersonalizedSettingsFts = FtsTableInfo.read(_db, "user_personalized_settings_fts");
                if (!_infoUserPersonalizedSettingsFts.equals(_existingUserPersonalizedSettingsFts)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_personalized_settings_fts(app.pelbebex.core.data.db.entity.UserPersonalizedSettingFtsEntity).\n"
                            + " Expected:\n" + _infoUserPersonalizedSettingsFts + "\n"
                            + " Found:\n" + _existingUserPersonalizedSettingsFts);
                }
                // Capacity 49: the four own columns plus the 45 prefixed copies of the messages
                // columns.
                final HashMap<String, TableInfo.Column> _columnsGroupAnnouncements = new HashMap<String, TableInfo.Column>(49);
                _columnsGroupAnnouncements.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsGroupAnnouncements.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement__id", new TableInfo.Column("announcement__id", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_update_at", new TableInfo.Column("announcement_update_at", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_create_at", new TableInfo.Column("announcement_create_at", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_client_message_id", new TableInfo.Column("announcement_client_message_id", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_message_id", new TableInfo.Column("announcement_message_id", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_group_id", new TableInfo.Column("announcement_group_id", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_transceiver_id", new TableInfo.Column("announcement_transceiver_id", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_message_type", new TableInfo.Column("announcement_message_type", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_content", new TableInfo.Column("announcement_content", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_read", new TableInfo.Column("announcement_read", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_read_at", new TableInfo.Column("announcement_read_at", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_notified_state", new TableInfo.Column("announcement_notified_state", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_notified_at", new TableInfo.Column("announcement_notified_at", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_local_deleted", new TableInfo.Column("announcement_local_deleted", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_remote_deleted", new TableInfo.Column("announcement_remote_deleted", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_quote_id", new TableInfo.Column("announcement_quote_id", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_block_user_ids", new TableInfo.Column("announcement_block_user_ids", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_image_id", new TableInfo.Column("announcement_image_id", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_image_path", new TableInfo.Column("announcement_image_path", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_image_url", new TableInfo.Column("announcement_image_url", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_image_thumbnail_url", new TableInfo.Column("announcement_image_thumbnail_url", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_system_event_type", new TableInfo.Column("announcement_system_event_type", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_system_event_target_transceiver_id", new TableInfo.Column("announcement_system_event_target_transceiver_id", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_system_event_target_message_id", new TableInfo.Column("announcement_system_event_target_message_id", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_name", new TableInfo.Column("announcement_recommend_name", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_frequency", new TableInfo.Column("announcement_recommend_frequency", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_period_number", new TableInfo.Column("announcement_recommend_period_number", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_bet_type", new TableInfo.Column("announcement_recommend_bet_type", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_description", new TableInfo.Column("announcement_recommend_description", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_option_text", new TableInfo.Column("announcement_recommend_option_text", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_option_color", new TableInfo.Column("announcement_recommend_option_color", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_action_icon", new TableInfo.Column("announcement_recommend_action_icon", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_action_label", new TableInfo.Column("announcement_recommend_action_label", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_recommend_action_url", new TableInfo.Column("announcement_recommend_action_url", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_emoji_my_activate", new TableInfo.Column("announcement_emoji_my_activate", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_emoji_thumbs_up", new TableInfo.Column("announcement_emoji_thumbs_up", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_emoji_grinning_squinting_face", new TableInfo.Column("announcement_emoji_grinning_squinting_face", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_emoji_red_heart", new TableInfo.Column("announcement_emoji_red_heart", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_emoji_crying_face", new TableInfo.Column("announcement_emoji_crying_face", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_emoji_astonished_face", new TableInfo.Column("announcement_emoji_astonished_face", "INTEGER", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_red_envelope_id", new TableInfo.Column("announcement_red_envelope_id", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_red_envelope_type", new TableInfo.Column("announcement_red_envelope_type", "INTEGER", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_red_envelope_description", new TableInfo.Column("announcement_red_envelope_description", "TEXT", true, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_red_envelope_start_at", new TableInfo.Column("announcement_red_envelope_start_at", "TEXT", false, 0, null, 1));
                _columnsGroupAnnouncements.put("announcement_red_envelope_end_at", new TableInfo.Column("announcement_red_envelope_end_at", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupAnnouncements = new HashSet<TableInfo.ForeignKey>(2);
                // Local columns carry the announcement_ prefix while referenced columns are the
                // plain parent keys, group_id and _id.
                _foreignKeysGroupAnnouncements.add(new TableInfo.ForeignKey("groups", "CASCADE", "CASCADE", Arrays.asList("announcement_group_id"), Arrays.asList("group_id")));
                _foreignKeysGroupAnnouncements.add(new TableInfo.ForeignKey("transceivers", "CASCADE", "CASCADE", Arrays.asList("announcement_transceiver_id"), Arrays.asList("_id")));
                final HashSet<TableInfo.Index> _indicesGroupAnnouncements = new HashSet<TableInfo.Index>(3);
                _indicesGroupAnnouncements.add(new TableInfo.Index("index_group_announcements_announcement_message_id", true, Arrays.asList("announcement_message_id")));
                _indicesGroupAnnouncements.add(new TableInfo.Index("index_group_announcements_announcement_group_id", false, Arrays.asList("announcement_group_id")));
                _indicesGroupAnnouncements.add(new TableInfo.Index("index_group_announcements_announcement_transceiver_id", false, Arrays.asList("announcement_transceiver_id")));
                final TableInfo _infoGroupAnnouncements = new TableInfo("group_announcements", _columnsGroupAnnouncements, _foreignKeysGroupAnnouncements, _indicesGroupAnnouncements);
                final TableInfo _existingGroupAnnouncements = TableInfo.read(_db, "group_announcements");
                if (!_infoGroupAnnouncements.equals(_existingGroupAnnouncements)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_announcements(app.pelbebex.core.data.db.entity.GroupAnnouncementEntity).\n"
                            + " Expected:\n" + _infoGroupAnnouncements + "\n"
                            + " Found:\n" + _existingGroupAnnouncements);
                }
                // emojis: six columns; create_at is listed before update_at, but column maps
                // compare by name, so order is not part of the check.
                final HashMap<String, TableInfo.Column> _columnsEmojis = new HashMap<String, TableInfo.Column>(6);
                _columnsEmojis.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsEmojis.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsEmojis.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsEmojis.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, 1));
                _columnsEmojis.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
                _columnsEmojis.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEmojis = new HashSet<TableInfo.ForeignKey>(1);
                // Argument order is ON DELETE then ON UPDATE, so CASCADE, NO ACTION here matches
                // ON UPDATE NO ACTION ON DELETE CASCADE in the CREATE TABLE text, which lists them
                // the other way round.
                _foreignKeysEmojis.add(new TableInfo.ForeignKey("messages", "CASCADE", "NO ACTION", Arrays.asList("message_id"), Arrays.asList("message_id")));
                final HashSet<TableInfo.Index> _indicesEmojis = new HashSet<TableInfo.Index>(2);
                _indicesEmojis.add(new TableInfo.Index("index_emojis_message_id", false, Arrays.asList("message_id")));
                _indicesEmojis.add(new TableInfo.Index("index_emojis_user_id", false, Arrays.asList("user_id")));
                final TableInfo _infoEmojis = new TableInfo("emojis", _columnsEmojis, _foreignKeysEmojis, _indicesEmojis);
                final TableInfo _existingEmojis = TableInfo.read(_db, "emojis");
                if (!_infoEmojis.equals(_existingEmojis)) {
                    return new RoomOpenHelper.ValidationResult(false, "emojis(app.pelbebex.core.data.db.entity.EmojiEntity).\n"
                            + " Expected:\n" + _infoEmojis + "\n"
                            + " Found:\n" + _existingEmojis);
                }
                // Last table checked; six columns with only balance nullable and a unique index on
                // red_envelope_id.
                final HashMap<String, TableInfo.Column> _columnsRedEnvelopes = new HashMap<String, TableInfo.Column>(6);
                _columnsRedEnvelopes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRedEnvelopes.put("create_at", new TableInfo.Column("create_at", "TEXT", true, 0, null, 1));
                _columnsRedEnvelopes.put("update_at", new TableInfo.Column("update_at", "TEXT", true, 0, null, 1));
                _columnsRedEnvelopes.put("red_envelope_id", new TableInfo.Column("red_envelope_id", "TEXT", true, 0, null, 1));
                _columnsRedEnvelopes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsRedEnvelopes.put("balance", new TableInfo.Column("balance", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRedEnvelopes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRedEnvelopes = new HashSet<TableInfo.Index>(1);
                _indicesRedEnvelopes.add(new TableInfo.Index("index_red_envelopes_red_envelope_id", true, Arrays.asList("red_envelope_id")));
                final TableInfo _infoRedEnvelopes = new TableInfo("red_envelopes", _columnsRedEnvelopes, _foreignKeysRedEnvelopes, _indicesRedEnvelopes);
                final TableInfo _existingRedEnvelopes = TableInfo.read(_db, "red_envelopes");
                if (!_infoRedEnvelopes.equals(_existingRedEnvelopes)) {
                    return new RoomOpenHelper.ValidationResult(false, "red_envelopes(app.pelbebex.core.data.db.entity.RedEnvelopeEntity).\n"
                            + " Expected:\n" + _infoRedEnvelopes + "\n"
                            + " Found:\n" + _existingRedEnvelopes);
                }
                // Reached only when all fifteen tables matched their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "8f0f9564286128a475118686485c3d44", "597e9d1179b7ab47fcb0c2e65bb1cfe6");
        // The SQLite configuration reuses the context and file name from Room's configuration and
        // installs the RoomOpenHelper as the callback, which is how create, upgrade and open
        // events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        // The factory supplied in the DatabaseConfiguration decides the concrete helper class;
        // this method only builds it and does not open the file.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Empties every table in one transaction, then checkpoints and vacuums; assertNotMainThread
     * throws on the main thread unless main-thread queries were allowed when the database was
     * built.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // The version check chooses how foreign keys are relaxed: LOLLIPOP and newer defer checks
        // inside the transaction, older versions switch enforcement off around it.
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            // defer_foreign_keys postpones constraint checks to commit and resets itself when the
            // transaction ends, so it must be set after beginTransaction.
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // With checks postponed, the delete order does not matter; by commit every table is
            // empty, so no reference is left dangling. Deletes on content tables also fire their
            // BEFORE DELETE triggers, removing FTS entries row by row.
            _db.execSQL("DELETE FROM `session`");
            _db.execSQL("DELETE FROM `users`");
            // Each FTS table is still cleared explicitly after its content table.
            _db.execSQL("DELETE FROM `users_fts`");
            _db.execSQL("DELETE FROM `transceivers`");
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `messages_fts`");
            _db.execSQL("DELETE FROM `groups`");
            _db.execSQL("DELETE FROM `group_fts`");
            _db.execSQL("DELETE FROM `user_roles`");
            _db.execSQL("DELETE FROM `blacklists`");
            _db.execSQL("DELETE FROM `user_personalized_settings`");
            _db.execSQL("DELETE FROM `user_personalized_settings_fts`");
            _db.execSQL("DELETE FROM `group_announcements`");
            _db.execSQL("DELETE FROM `emojis`");
            _db.execSQL("DELETE FROM `red_envelopes`");
            // Skipped if any DELETE throws, so endTransaction rolls everything back and no table
            // is left half cleared.
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even after an exception and commits only if
            // setTransactionSuccessful was reached.
            super.endTransaction();
            // Restores enforcement on older versions inside finally, so an exception cannot leave
            // foreign keys off for this connection.
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full WAL checkpoint copies the logged changes into the main file; the returned
            // cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it runs only when none is open; when this
            // method is called within an outer transaction, the rebuild of the file is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No automatic migrations are declared, so Room has no auto migration to apply for any version
     * step.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * No AutoMigrationSpec classes are required; the returned set is new and empty on each call.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    // Maps each DAO type to the type converters its implementation needs
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The key is the abstract type the getter returns, GroupDao, paired with the class that
        // getGroupDao instantiates.
        _typeConvertersMap.put(GroupDao.class, SessionDao_Impl.getRequiredConverters());
        // UserFtsDao takes FriendSearchDao's converters because getUserFtsDao instantiates
        // FriendSearchDao.
        _typeConvertersMap.put(UserFtsDao.class, FriendSearchDao.getRequiredConverters());
        // GroupDao2 uses GroupDao3's converters and GroupQuery below uses GroupSearchDao's,
        // matching getGroupDao2 and getGroupQuery.
        _typeConvertersMap.put(GroupDao2.class, GroupDao3.getRequiredConverters());
        _typeConvertersMap.put(GroupQuery.class, GroupSearchDao.getRequiredConverters());
        // MessageDao takes GroupDao_Impl's list and MessageFtsDao takes ChatDaoImpl's, the classes
        // their getters create.
        _typeConvertersMap.put(MessageDao.class, GroupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MessageFtsDao.class, ChatDaoImpl.getRequiredConverters());
        // AccountDao pairs with SessionDao_Impl2, while GroupDao at the top pairs with
        // SessionDao_Impl; the two implementation classes are distinct.
        _typeConvertersMap.put(AccountDao.class, SessionDao_Impl2.getRequiredConverters());
        _typeConvertersMap.put(PersonalizedSettingDao.class, UserPersonalizedSettingDao_Impl.getRequiredConverters());
        // GroupTransceiverDao pairs with GroupAnnouncementDao_Impl, the class
        // getGroupTransceiverDao builds, while GroupAnnouncementDao further down pairs with
        // MessageFtsDao_Impl.
        _typeConvertersMap.put(GroupTransceiverDao.class, GroupAnnouncementDao_Impl.getRequiredConverters());
        // BlacklistDao pairs with UserFtsDao_Impl because getBlacklistDao builds that class for it.
        // The keys here follow the getter return types, not the implementation names.
        _typeConvertersMap.put(BlacklistDao.class, UserFtsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(EmojiDao.class, EmojiDao_Impl.getRequiredConverters());
        // ChatDao uses PersonalizedSettingSearchDao's converters because getChatDao instantiates
        // that class.
        _typeConvertersMap.put(ChatDao.class, PersonalizedSettingSearchDao.getRequiredConverters());
        _typeConvertersMap.put(GroupAnnouncementDao.class, MessageFtsDao_Impl.getRequiredConverters());
        // ChatLocalSource and ProfileDao close the list with GroupFtsDao_Impl and
        // RedEnvelopeDaoImpl; fifteen entries in all, one per getter, so a new getter needs a new
        // entry here.
        _typeConvertersMap.put(ChatLocalSource.class, GroupFtsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ProfileDao.class, RedEnvelopeDaoImpl.getRequiredConverters());
        // A fresh HashMap on every call, so a caller that changes it does not affect later calls.
        return _typeConvertersMap;
    }
}
