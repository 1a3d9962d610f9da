/*
 * Steps a Room SQLite schema from version 1 up to version 11, one version per nested Migration
 * class. getMigrations bundles every step into one array; Room matches each step's start and end
 * version against the stored version and runs the chain in order, so a database at version 6 runs
 * 6→7 through 10→11. Each step only issues DDL through execSQL on the database it is handed and
 * keeps no state of its own. Later steps rely on tables made by earlier ones, such as
 * group_announcements from 3→4, which 6→7 through 10→11 alter.
 */
package app.pelbebex.core.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    /**
     * Returns fresh instances on each call, in ascending version order; a new step must start
     * where the last one ends, since a gap leaves Room no migration path for databases below it.
     */
    fun getMigrations() = arrayOf(
        Migration1To2(),
        Migration2To3(),
        Migration3To4(),
        Migration4To5(),
        Migration5To6(),
        Migration6To7(),
        Migration7To8(),
        Migration8To9(),
        Migration9To10(),
        Migration10To11(),
    )

    /**
     * Adds the role and blacklist tables, both keyed to groups through cascading foreign keys, and
     * blacklists also to users.
     */
    class Migration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Only group_id is a foreign key here; user_id is a plain column, so no cascade
            // reaches role rows from the users table.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS user_roles (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        update_at TEXT NOT NULL, 
                        create_at TEXT NOT NULL, 
                        user_id TEXT NOT NULL, 
                        group_id TEXT NOT NULL, 
                        role TEXT NOT NULL, 
                        permissions TEXT NOT NULL, 
                        FOREIGN KEY(group_id) REFERENCES groups(group_id) ON UPDATE CASCADE ON DELETE CASCADE
                    )
                    """
            )
            // Indexes the foreign key's child column so cascades from groups and lookups by group
            // need not scan the whole table; IF NOT EXISTS makes a rerun a no-op.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_user_roles_group_id ON user_roles(group_id)")

            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS blacklists (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        update_at TEXT NOT NULL,
                        create_at TEXT NOT NULL, 
                        user_id TEXT NOT NULL, 
                        group_id TEXT NOT NULL, 
                        FOREIGN KEY(user_id) REFERENCES users(user_id) ON UPDATE CASCADE ON DELETE CASCADE,
                        FOREIGN KEY(group_id) REFERENCES groups(group_id) ON UPDATE CASCADE ON DELETE CASCADE
                    )
                    """
            )
            // One index per foreign key column, matching the two cascading references declared
            // above.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_blacklists_user_id ON blacklists(user_id)")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_blacklists_group_id ON blacklists(group_id)")
        }
    }

    class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // No default is given, so every existing user gets NULL for note.
            database.execSQL("ALTER TABLE users ADD COLUMN note TEXT")
            // Each row ties a user_id to a member_user_id and member_nickname; no foreign keys are
            // declared, so rows stay when the users they name are removed.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS user_personalized_settings (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        create_at TEXT NOT NULL, 
                        update_at TEXT NOT NULL, 
                        user_id TEXT NOT NULL,
                        member_user_id TEXT NOT NULL,
                        member_nickname TEXT NOT NULL
                    )
                    """
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS index_user_personalized_settings_user_id ON user_personalized_settings (user_id)")
            // External-content FTS4 table: it holds only the search index and reads column text
            // from user_personalized_settings, matched by rowid, which is that table's _id INTEGER
            // PRIMARY KEY. Its column names must match the content table's.
            database.execSQL(
                """
                    CREATE VIRTUAL TABLE IF NOT EXISTS user_personalized_settings_fts USING FTS4 (
                        member_user_id TEXT NOT NULL, 
                        member_nickname TEXT NOT NULL, 
                        content=`user_personalized_settings`
                  )
                  """
            )
            // The special 'rebuild' command refills the FTS index from the content table, indexing
            // any rows already present, or none if the table was just created.
            database.execSQL("INSERT INTO user_personalized_settings_fts(user_personalized_settings_fts) VALUES ('rebuild')")
        }
    }

    class Migration3To4 : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite refuses ADD COLUMN with NOT NULL unless a non-null default is given, so each
            // NOT NULL column in these steps carries a default that existing rows take.
            database.execSQL("ALTER TABLE groups ADD COLUMN avatar_thumbnail TEXT DEFAULT '' NOT NULL")
            // quote_id is nullable, so existing messages get NULL.
            database.execSQL("ALTER TABLE messages ADD COLUMN quote_id TEXT")
            database.execSQL("ALTER TABLE messages ADD COLUMN system_event_target_message_id TEXT DEFAULT '' NOT NULL")
            // Holds a copy of a message's fields under an announcement_ prefix, plus its own _id,
            // timestamps and hidden flag; each later step that adds a messages column adds the
            // prefixed twin here too.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS group_announcements (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                        update_at TEXT NOT NULL, 
                        create_at TEXT NOT NULL, 
                        hidden INTEGER NOT NULL, 
                        announcement__id INTEGER NOT NULL, 
                        announcement_update_at TEXT NOT NULL, 
                        announcement_create_at TEXT NOT NULL, 
                        announcement_message_id TEXT NOT NULL, 
                        announcement_group_id TEXT NOT NULL, 
                        announcement_transceiver_id INTEGER NOT NULL, 
                        announcement_message_type TEXT NOT NULL, 
                        announcement_content TEXT NOT NULL, 
                        announcement_read INTEGER NOT NULL, 
                        announcement_read_at TEXT, 
                        announcement_notified_state TEXT NOT NULL, 
                        announcement_notified_at TEXT NOT NULL, 
                        announcement_local_deleted INTEGER NOT NULL, 
                        announcement_remote_deleted INTEGER NOT NULL, 
                        announcement_quote_id TEXT, 
                        announcement_image_id TEXT NOT NULL, 
                        announcement_image_path TEXT, 
                        announcement_image_url TEXT, 
                        announcement_image_thumbnail_url TEXT, 
                        announcement_system_event_type TEXT NOT NULL, 
                        announcement_system_event_target_transceiver_id INTEGER NOT NULL, 
                        announcement_system_event_target_message_id TEXT NOT NULL, 
                        announcement_recommend_name TEXT NOT NULL, 
                        announcement_recommend_frequency TEXT NOT NULL, 
                        announcement_recommend_period_number TEXT NOT NULL, 
                        announcement_recommend_bet_type TEXT NOT NULL, 
                        announcement_recommend_description TEXT NOT NULL, 
                        announcement_recommend_option_text TEXT NOT NULL, 
                        announcement_recommend_option_color TEXT NOT NULL, 
                        announcement_recommend_action_icon TEXT NOT NULL, 
                        announcement_recommend_action_label TEXT NOT NULL, 
                        announcement_recommend_action_url TEXT NOT NULL, 
                        FOREIGN KEY(announcement_group_id) REFERENCES groups(group_id) ON UPDATE CASCADE ON DELETE CASCADE, 
                        FOREIGN KEY(announcement_transceiver_id) REFERENCES transceivers(_id) ON UPDATE CASCADE ON DELETE CASCADE 
                    )
                    """
            )
            // Unique: at most one announcement row per message id, so a second insert for the same
            // message fails unless the insert names a conflict resolution.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_group_announcements_announcement_message_id ON group_announcements (announcement_message_id)")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_group_announcements_announcement_group_id ON group_announcements (announcement_group_id)")
            // Indexes both foreign key columns; transceiver references point at the integer
            // transceivers._id, unlike the text ids used for groups and messages.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_group_announcements_announcement_transceiver_id ON group_announcements (announcement_transceiver_id)")
        }
    }

    class Migration4To5 : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing groups start with both markers as the empty string rather than NULL.
            database.execSQL("ALTER TABLE groups ADD COLUMN local_processed_start_message_id TEXT DEFAULT '' NOT NULL")
            database.execSQL("ALTER TABLE groups ADD COLUMN local_processed_end_message_id TEXT DEFAULT '' NOT NULL")
        }
    }

    class Migration5To6 : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing users get '' for social_account.
            database.execSQL("ALTER TABLE users ADD COLUMN social_account TEXT DEFAULT '' NOT NULL")
        }
    }

    class Migration6To7 : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Added to messages and, prefixed, to group_announcements in the same step so the
            // copied message columns stay in line.
            database.execSQL("ALTER TABLE messages ADD COLUMN client_message_id TEXT DEFAULT '' NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_client_message_id TEXT DEFAULT '' NOT NULL")
        }
    }

    class Migration7To8 : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // delete_at is nullable with no default, so every existing user, transceiver and group
            // gets NULL after this step.
            database.execSQL("ALTER TABLE users ADD COLUMN delete_at TEXT")
            database.execSQL("ALTER TABLE transceivers ADD COLUMN delete_at TEXT")
            database.execSQL("ALTER TABLE groups ADD COLUMN delete_at TEXT")
        }
    }

    class Migration8To9 : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing messages and announcements get '' for the blocked ids.
            database.execSQL("ALTER TABLE messages ADD COLUMN block_user_ids TEXT DEFAULT '' NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_block_user_ids TEXT DEFAULT '' NOT NULL")
        }
    }

    class Migration9To10 : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // emoji_my_activate is nullable; the five count columns default to 0, so existing
            // messages start with every count at 0.
            database.execSQL("ALTER TABLE messages ADD COLUMN emoji_my_activate TEXT")
            database.execSQL("ALTER TABLE messages ADD COLUMN emoji_thumbs_up INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE messages ADD COLUMN emoji_grinning_squinting_face INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE messages ADD COLUMN emoji_red_heart INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE messages ADD COLUMN emoji_crying_face INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE messages ADD COLUMN emoji_astonished_face INTEGER DEFAULT 0 NOT NULL")
            // The same six columns again under the announcement_ prefix.
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_emoji_my_activate TEXT")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_emoji_thumbs_up INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_emoji_grinning_squinting_face INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_emoji_red_heart INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_emoji_crying_face INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_emoji_astonished_face INTEGER DEFAULT 0 NOT NULL")

            // Each row ties a message_id and user_id to a code. The foreign key has ON DELETE
            // CASCADE but no ON UPDATE clause, so deleting a message removes its rows while a
            // change to message_id falls to the default NO ACTION.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS emojis (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        update_at TEXT NOT NULL, 
                        create_at TEXT NOT NULL, 
                        message_id TEXT NOT NULL, 
                        user_id TEXT NOT NULL, 
                        code TEXT NOT NULL,
                        FOREIGN KEY(message_id) REFERENCES messages(message_id) ON DELETE CASCADE
                    )
                    """
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS index_emojis_message_id ON emojis(message_id)")
            // user_id is indexed for lookups but has no foreign key.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_emojis_user_id ON emojis(user_id)")
        }
    }

    class Migration10To11 : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // balance is stored as TEXT and left NULL in existing session rows.
            database.execSQL("ALTER TABLE session ADD COLUMN balance TEXT")

            // Existing groups start with a count of 0 and an empty first message id.
            database.execSQL("ALTER TABLE groups ADD COLUMN unopened_red_envelope_count INTEGER DEFAULT 0 NOT NULL")
            database.execSQL("ALTER TABLE groups ADD COLUMN first_unopened_red_envelope_message_id TEXT DEFAULT '' NOT NULL")

            database.execSQL("ALTER TABLE messages ADD COLUMN red_envelope_id TEXT DEFAULT '' NOT NULL")
            // red_envelope_type is the one nullable INTEGER added; start and end times are
            // nullable TEXT, while the id and description default to ''.
            database.execSQL("ALTER TABLE messages ADD COLUMN red_envelope_type INTEGER")
            database.execSQL("ALTER TABLE messages ADD COLUMN red_envelope_description TEXT DEFAULT '' NOT NULL")
            database.execSQL("ALTER TABLE messages ADD COLUMN red_envelope_start_at TEXT")
            database.execSQL("ALTER TABLE messages ADD COLUMN red_envelope_end_at TEXT")

            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_red_envelope_id TEXT DEFAULT '' NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_red_envelope_type INTEGER")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_red_envelope_description TEXT DEFAULT '' NOT NULL")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_red_envelope_start_at TEXT")
            database.execSQL("ALTER TABLE group_announcements ADD COLUMN announcement_red_envelope_end_at TEXT")

            // Links to messages only by the red_envelope_id text, with no foreign key; balance is
            // nullable TEXT.
            database.execSQL(
                """
                    CREATE TABLE IF NOT EXISTS red_envelopes (
                        _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        update_at TEXT NOT NULL, 
                        create_at TEXT NOT NULL, 
                        red_envelope_id TEXT NOT NULL,
                        status INTEGER NOT NULL,
                        balance TEXT
                    )
                    """
            )
            // Unique on red_envelope_id, so each envelope has at most one row.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_red_envelopes_red_envelope_id ON red_envelopes(red_envelope_id)")
        }
    }
}
