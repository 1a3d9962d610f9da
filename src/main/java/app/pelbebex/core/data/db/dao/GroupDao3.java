/*
 * Stores and reads chat groups in a Room database and joins each group with its related
 * transceivers, messages and per-user settings, all through the one RoomDatabase held in __db.
 * Writes go through insertion, update and deletion adapters and shared statements built in the
 * constructor, and each write runs in its own transaction inside CoroutinesRoom.execute. Reads
 * come back either once from a suspending call or as a Flow from CoroutinesRoom.createFlow, which
 * runs the query again whenever one of its listed tables changes. Relation reads walk the group
 * cursor once to gather keys, load the related rows through the __fetchRelationship helpers in
 * batches no larger than the bind-parameter limit, then walk the cursor again to pair each group
 * with its rows. Dates are stored as text from EnumLookup and parsed back on every read.
 */
package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.chat.entity.GroupEntity;
import app.chat.entity.GroupEventType;
import app.chat.entity.GroupType;
import app.chat.entity.MessageEntity;
import app.chat.entity.MessageStatus;
import app.chat.entity.MessageType;
import app.chat.entity.ReactionType;
import app.chat.entity.RedEnvelopeType;
import app.chat.entity.TransceiverEntity;
import app.chat.entity.UserPersonalizedSettingEntity;
import app.pelbebex.core.data.db.model.GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity;
import app.pelbebex.core.data.db.model.GroupWithTransceiversEntity;
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndTargetTransceiverEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlinx.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class GroupDao3 extends GroupDao2 {

    /**
     * Database handle shared by every adapter, statement and query here. Each transaction in this
     * class begins and ends on it, and the relation helpers run their extra queries on it while
     * the calling callable's transaction is still open, so those queries see the same state as the
     * outer read.
     */
    public final RoomDatabase __db;
    /**
     * Reuses a compiled INSERT that binds all 23 columns of a GroupEntity; insertEntity and
     * insertEntities share it. Because its SQL uses INSERT OR IGNORE, a conflicting row is skipped
     * rather than replacing the stored one.
     */
    public final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;
    /**
     * Binds only the entity's _id, so any GroupEntity carrying the right key deletes the stored
     * row, whatever its other fields hold.
     */
    public final EntityDeletionOrUpdateAdapter<GroupEntity> __deletionAdapterOfGroupEntity;
    /**
     * Rewrites every column of the row whose _id matches the entity. It is used by updateEntity
     * and updateEntities, and it never inserts a missing row.
     */
    public final EntityDeletionOrUpdateAdapter<GroupEntity> __updateAdapterOfGroupEntity;
    /**
     * Holder for the single-column update used by updateGroupState. It hands out a compiled
     * statement on acquire and takes it back on release.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLatestMessageQuery;
    /**
     * Holder for the unconditional delete used by clearAll.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllQuery;

    /**
     * Only builds the adapter and statement holders. No SQL is compiled or run here, because each
     * holder compiles its createQuery text the first time it is used.
     */
    public GroupDao3(RoomDatabase __db) {
        this.__db = __db;
        // Binding positions follow the column order in createQuery, so position n fills the n-th
        // listed column. A new column must be added at the same place in the SQL, in this bind
        // method, in the update adapter and in the cursor mappings.
        this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
                // The id goes to position 1, where nullif(?, 0) in the SQL turns an id of 0 into
                // NULL. An entity whose id is still 0 is therefore inserted with a NULL key
                // instead of the literal 0.
                stmt.bindLong(1, value.getId());
                // Dates are stored as the text that EnumLookup.toJsonString returns for them. A
                // null result is bound as SQL NULL rather than as a string, which is why reads
                // check isNull before they parse.
                final String _tmp = EnumLookup.toJsonString(value.getUpdateAt());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = EnumLookup.toJsonString(value.getCreateAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // Plain string fields use the same pattern: a null Java value becomes SQL NULL,
                // and anything else is bound as text unchanged.
                if (value.getGroupId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGroupId());
                }
                // The group type is stored as the text code from EnumLookup.groupTypeCode and read
                // back through EnumLookup.findGroupType. Both directions must agree on the codes,
                // or a stored group comes back with a different type.
                final String _tmp_2 = EnumLookup.groupTypeCode(value.getGroupType());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAvatar());
                }
                if (value.getAvatarThumbnail() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAvatarThumbnail());
                }
                if (value.getWallpaper() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWallpaper());
                }
                if (value.getLatestMessageId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLatestMessageId());
                }
                if (value.getLastViewedMessageId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastViewedMessageId());
                }
                if (value.getLocalProcessedStartMessageId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocalProcessedStartMessageId());
                }
                if (value.getLocalProcessedEndMessageId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getLocalProcessedEndMessageId());
                }
                if (value.getLastReadMessageId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLastReadMessageId());
                }
                if (value.getDraftMessage() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDraftMessage());
                }
                // Booleans are stored as 1 or 0. Every read below turns any non-zero value back
                // into true.
                stmt.bindLong(16, value.getMuted() ? 1 : 0);
                // Counts are primitive ints on the entity, so they are bound as numbers directly
                // and never as NULL.
                stmt.bindLong(17, value.getUnreadMessageCount());
                stmt.bindLong(18, value.getMemberCount());
                // Both deletion markers are stored as date text like update_at; a null marker
                // becomes SQL NULL.
                final String _tmp_3 = EnumLookup.toJsonString(value.getLocalDeleteTimestamp());
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_3);
                }
                final String _tmp_4 = EnumLookup.toJsonString(value.getDeleteAt());
                if (_tmp_4 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_4);
                }
                // hidden follows the same 1 or 0 rule as muted at position 16.
                stmt.bindLong(21, value.getHidden() ? 1 : 0);
                stmt.bindLong(22, value.getUnopenedRedEnvelopeCount());
                // Position 23 is the last parameter of the INSERT; it matches the 23rd and final
                // column in createQuery.
                if (value.getFirstUnopenedRedEnvelopeMessageId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFirstUnopenedRedEnvelopeMessageId());
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR IGNORE skips a row that breaks a uniqueness or other constraint, and
                // the stored row stays as it was. insertAndReturnId then reports -1 for that row
                // instead of a new row id.
                return "INSERT OR IGNORE INTO `groups` (`_id`,`update_at`,`create_at`,`group_id`,`group_type`,`title`,`avatar`,`avatar_thumbnail`,`wallpaper`,`latest_message_id`,`last_viewed_message_id`,`local_processed_start_message_id`,`local_processed_end_message_id`,`last_read_message_id`,`draft_message`,`muted`,`unread_message_count`,`member_count`,`local_delete_timestamp`,`delete_at`,`hidden`,`unopened_red_envelope_count`,`first_unopened_red_envelope_message_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletion matches on the primary key alone. handle and handleMultiple return how many
        // rows this statement removed.
        this.__deletionAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
                stmt.bindLong(1, value.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `groups` WHERE `_id` = ?";
            }
        };
        // Binds 24 parameters: the 23 SET values in column order, followed by the key used in the
        // WHERE clause.
        this.__updateAdapterOfGroupEntity = new EntityDeletionOrUpdateAdapter<GroupEntity>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, GroupEntity value) {
                // Position 1 rewrites _id with the same id that position 24 matches on, so the key
                // itself never changes through this adapter.
                stmt.bindLong(1, value.getId());
                final String _tmp = EnumLookup.toJsonString(value.getUpdateAt());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = EnumLookup.toJsonString(value.getCreateAt());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                if (value.getGroupId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGroupId());
                }
                final String _tmp_2 = EnumLookup.groupTypeCode(value.getGroupType());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getAvatar() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getAvatar());
                }
                if (value.getAvatarThumbnail() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAvatarThumbnail());
                }
                if (value.getWallpaper() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getWallpaper());
                }
                if (value.getLatestMessageId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getLatestMessageId());
                }
                if (value.getLastViewedMessageId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getLastViewedMessageId());
                }
                if (value.getLocalProcessedStartMessageId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLocalProcessedStartMessageId());
                }
                if (value.getLocalProcessedEndMessageId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getLocalProcessedEndMessageId());
                }
                if (value.getLastReadMessageId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getLastReadMessageId());
                }
                if (value.getDraftMessage() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDraftMessage());
                }
                stmt.bindLong(16, value.getMuted() ? 1 : 0);
                stmt.bindLong(17, value.getUnreadMessageCount());
                stmt.bindLong(18, value.getMemberCount());
                final String _tmp_3 = EnumLookup.toJsonString(value.getLocalDeleteTimestamp());
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_3);
                }
                final String _tmp_4 = EnumLookup.toJsonString(value.getDeleteAt());
                if (_tmp_4 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_4);
                }
                stmt.bindLong(21, value.getHidden() ? 1 : 0);
                stmt.bindLong(22, value.getUnopenedRedEnvelopeCount());
                if (value.getFirstUnopenedRedEnvelopeMessageId() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFirstUnopenedRedEnvelopeMessageId());
                }
                // Position 24 is the WHERE `_id` = ? key. It has to be the same id as position 1,
                // or the row would be moved to a new key.
                stmt.bindLong(24, value.getId());
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT means a constraint violation rolls back this statement and makes
                // the call throw. An entity whose _id is not stored matches no row and changes
                // nothing, with no error.
                return "UPDATE OR ABORT `groups` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`group_id` = ?,`group_type` = ?,`title` = ?,`avatar` = ?,`avatar_thumbnail` = ?,`wallpaper` = ?,`latest_message_id` = ?,`last_viewed_message_id` = ?,`local_processed_start_message_id` = ?,`local_processed_end_message_id` = ?,`last_read_message_id` = ?,`draft_message` = ?,`muted` = ?,`unread_message_count` = ?,`member_count` = ?,`local_delete_timestamp` = ?,`delete_at` = ?,`hidden` = ?,`unopened_red_envelope_count` = ?,`first_unopened_red_envelope_message_id` = ? WHERE `_id` = ?";
            }
        };
        // Used by updateGroupState. Parameter 1 is the new latest message id and parameter 2 is
        // the group id, in the order the ? marks appear in the SQL.
        this.__preparedStmtOfUpdateLatestMessageQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE groups SET latest_message_id = ? WHERE group_id = ?";
            }
        };
        // Has no WHERE clause, so one run removes every row of groups. clearAll reuses this
        // compiled statement.
        this.__preparedStmtOfDeleteAllQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM groups";
            }
        };
    }

    /**
     * Emits the group whose group_id equals id, or null when there is none. The Flow queries again
     * after every write to the groups table. If several rows share the group_id, only the first
     * row the cursor returns is mapped.
     */
    @Override
    public Flow<GroupEntity> observeGroupById(String id) {
        final String _sql = "SELECT * FROM groups WHERE group_id = ?";
        // The statement is bound once here and reused by every run of the Flow. It is therefore
        // released only in finalize, not after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id is bound as SQL NULL. Since group_id = NULL is never true, the Flow then emits
        // null on every run.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // The true flag runs each query inside a transaction. The table array decides which writes
        // cause a new emission; here only writes to groups do.
        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"groups"},
                new Callable<GroupEntity>() {
                    @Override
                    public GroupEntity call() throws Exception {
                        // Each run reads inside its own transaction, so the lookup and the mapping
                        // see one consistent state even if writes arrive in between.
                        __db.beginTransaction();
                        try {
                            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                            try {
                                // Column positions are looked up by name once per run.
                                // getColumnIndexOrThrow throws when a column is missing, so a
                                // mismatch between this code and the table shows up here as an
                                // exception.
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                                final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                                final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                                final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                                final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                                final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                                final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                                final int _cursorIndexOfLatestMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_message_id");
                                final int _cursorIndexOfLastViewedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_viewed_message_id");
                                final int _cursorIndexOfLocalProcessedStartMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_start_message_id");
                                final int _cursorIndexOfLocalProcessedEndMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_end_message_id");
                                final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message_id");
                                final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
                                final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                                final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
                                final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                                final int _cursorIndexOfLocalDeleteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_delete_timestamp");
                                final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
                                final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                                final int _cursorIndexOfUnopenedRedEnvelopeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unopened_red_envelope_count");
                                final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "first_unopened_red_envelope_message_id");
                                final GroupEntity _result;
                                // Only the first row is mapped. An empty result makes moveToFirst
                                // false, and that is the only path to a null emission.
                                if (_cursor.moveToFirst()) {
                                    // Text columns are checked with isNull first, so EnumLookup
                                    // receives null for a NULL date or type rather than a string.
                                    // Integer and boolean columns are read with getInt and getLong
                                    // directly.
                                    _result = new GroupEntity(
                                            (_cursor.getLong(_cursorIndexOfId)),
                                            EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt)),
                                            EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt)),
                                            _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId),
                                            EnumLookup.findGroupType(_cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType)),
                                            _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                                            _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar),
                                            _cursor.isNull(_cursorIndexOfAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfAvatarThumbnail),
                                            _cursor.isNull(_cursorIndexOfWallpaper) ? null : _cursor.getString(_cursorIndexOfWallpaper),
                                            (_cursor.isNull(_cursorIndexOfLatestMessageId) ? null : _cursor.getString(_cursorIndexOfLatestMessageId)),
                                            (_cursor.isNull(_cursorIndexOfLastViewedMessageId) ? null : _cursor.getString(_cursorIndexOfLastViewedMessageId)),
                                            (_cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId)),
                                            (_cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId)),
                                            _cursor.isNull(_cursorIndexOfLastReadMessageId) ? null : _cursor.getString(_cursorIndexOfLastReadMessageId),
                                            _cursor.isNull(_cursorIndexOfDraftMessage) ? null : _cursor.getString(_cursorIndexOfDraftMessage),
                                            _cursor.getInt(_cursorIndexOfMuted) != 0,
                                            (_cursor.getInt(_cursorIndexOfUnreadMessageCount)),
                                            (_cursor.getInt(_cursorIndexOfMemberCount)),
                                            (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) ? null : _cursor.getString(_cursorIndexOfLocalDeleteTimestamp))),
                                            (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt))),
                                            _cursor.getInt(_cursorIndexOfHidden) != 0,
                                            (_cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount)),
                                            (_cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId) ? null : _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId))
                                    );
                                } else {
                                    _result = null;
                                }
                                // Marks the read as successful before returning, so endTransaction
                                // commits. If any mapping step throws, this line is skipped and
                                // the finally blocks still close the cursor and end the
                                // transaction.
                                __db.setTransactionSuccessful();
                                return _result;
                            } finally {
                                // The cursor is closed in its own finally, before the outer
                                // finally ends the transaction.
                                _cursor.close();
                            }
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    // Called when the callable is garbage-collected. The shared bound statement
                    // can only be given back then, because every earlier run of the Flow still
                    // needs it.
                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * One-shot suspending read of every group, ordered by the text of update_at, highest first. It
     * runs outside any transaction and can be cancelled while the query is in progress.
     */
    @Override
    public Object groups(Continuation<? super List<GroupEntity>> continuation) {

        // The explicit aliases give every column the plain name that the getColumnIndexOrThrow
        // calls below look up. ORDER BY compares the stored update_at text, so the order follows
        // that text as written by EnumLookup.toJsonString.
        final String _sql = "SELECT `groups`.`_id` AS `_id`, `groups`.`update_at` AS `update_at`, `groups`.`create_at` AS `create_at`, `groups`.`group_id` AS `group_id`, `groups`.`group_type` AS `group_type`, `groups`.`title` AS `title`, `groups`.`avatar` AS `avatar`, `groups`.`avatar_thumbnail` AS `avatar_thumbnail`, `groups`.`wallpaper` AS `wallpaper`, `groups`.`latest_message_id` AS `latest_message_id`, `groups`.`last_viewed_message_id` AS `last_viewed_message_id`, `groups`.`local_processed_start_message_id` AS `local_processed_start_message_id`, `groups`.`local_processed_end_message_id` AS `local_processed_end_message_id`, `groups`.`last_read_message_id` AS `last_read_message_id`, `groups`.`draft_message` AS `draft_message`, `groups`.`muted` AS `muted`, `groups`.`unread_message_count` AS `unread_message_count`, `groups`.`member_count` AS `member_count`, `groups`.`local_delete_timestamp` AS `local_delete_timestamp`, `groups`.`delete_at` AS `delete_at`, `groups`.`hidden` AS `hidden`, `groups`.`unopened_red_envelope_count` AS `unopened_red_envelope_count`, `groups`.`first_unopened_red_envelope_message_id` AS `first_unopened_red_envelope_message_id` FROM groups ORDER BY update_at DESC";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // The signal lets coroutine cancellation abort the running SQLite query instead of waiting
        // for it to finish.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means the callable runs without a transaction; a single SELECT needs none.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GroupEntity>>() {

            @Override
            public List<GroupEntity> call() throws Exception {

                // maybeCopy is false because the cursor is read in one forward pass with no other
                // queries in between.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                    final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                    final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                    final int _cursorIndexOfLatestMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_message_id");
                    final int _cursorIndexOfLastViewedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_viewed_message_id");
                    final int _cursorIndexOfLocalProcessedStartMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_start_message_id");
                    final int _cursorIndexOfLocalProcessedEndMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_end_message_id");
                    final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message_id");
                    final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
                    final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                    final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
                    final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                    final int _cursorIndexOfLocalDeleteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_delete_timestamp");
                    final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfUnopenedRedEnvelopeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unopened_red_envelope_count");
                    final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "first_unopened_red_envelope_message_id");
                    // The list is sized to the row count up front. An empty table returns an empty
                    // list, never null.
                    final List<GroupEntity> _result = new ArrayList<GroupEntity>((_cursor.getCount()));
                    while (_cursor.moveToNext()) {
                        final GroupEntity _item = new GroupEntity(
                                (_cursor.getLong(_cursorIndexOfId)),
                                EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt)),
                                EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt)),
                                _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId),
                                EnumLookup.findGroupType(_cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType)),
                                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                                _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar),
                                _cursor.isNull(_cursorIndexOfAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfAvatarThumbnail),
                                _cursor.isNull(_cursorIndexOfWallpaper) ? null : _cursor.getString(_cursorIndexOfWallpaper),
                                (_cursor.isNull(_cursorIndexOfLatestMessageId) ? null : _cursor.getString(_cursorIndexOfLatestMessageId)),
                                (_cursor.isNull(_cursorIndexOfLastViewedMessageId) ? null : _cursor.getString(_cursorIndexOfLastViewedMessageId)),
                                (_cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId)),
                                (_cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId)),
                                _cursor.isNull(_cursorIndexOfLastReadMessageId) ? null : _cursor.getString(_cursorIndexOfLastReadMessageId),
                                _cursor.isNull(_cursorIndexOfDraftMessage) ? null : _cursor.getString(_cursorIndexOfDraftMessage),
                                _cursor.getInt(_cursorIndexOfMuted) != 0,
                                (_cursor.getInt(_cursorIndexOfUnreadMessageCount)),
                                (_cursor.getInt(_cursorIndexOfMemberCount)),
                                (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) ? null : _cursor.getString(_cursorIndexOfLocalDeleteTimestamp))),
                                (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt))),
                                _cursor.getInt(_cursorIndexOfHidden) != 0,
                                (_cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount)),
                                (_cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId) ? null : _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId))
                        );
                        (_result).add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor and then releases the statement; unlike the Flow methods,
                    // a one-shot read never runs this statement again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Emits one entry per group. Each entry pairs the group with its latest message, and that
     * message carries its sender and its system-event target transceiver. The Flow runs again
     * after writes to groups, messages or transceivers, since the result draws on all three. The
     * SELECT has no ORDER BY, so entry order is whatever SQLite returns.
     */
    @Override
    public Flow<List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>> groupsWithLatestMessageObservable() {

        final String _sql = "SELECT `groups`.`_id` AS `_id`, `groups`.`update_at` AS `update_at`, `groups`.`create_at` AS `create_at`, `groups`.`group_id` AS `group_id`, `groups`.`group_type` AS `group_type`, `groups`.`title` AS `title`, `groups`.`avatar` AS `avatar`, `groups`.`avatar_thumbnail` AS `avatar_thumbnail`, `groups`.`wallpaper` AS `wallpaper`, `groups`.`latest_message_id` AS `latest_message_id`, `groups`.`last_viewed_message_id` AS `last_viewed_message_id`, `groups`.`local_processed_start_message_id` AS `local_processed_start_message_id`, `groups`.`local_processed_end_message_id` AS `local_processed_end_message_id`, `groups`.`last_read_message_id` AS `last_read_message_id`, `groups`.`draft_message` AS `draft_message`, `groups`.`muted` AS `muted`, `groups`.`unread_message_count` AS `unread_message_count`, `groups`.`member_count` AS `member_count`, `groups`.`local_delete_timestamp` AS `local_delete_timestamp`, `groups`.`delete_at` AS `delete_at`, `groups`.`hidden` AS `hidden`, `groups`.`unopened_red_envelope_count` AS `unopened_red_envelope_count`, `groups`.`first_unopened_red_envelope_message_id` AS `first_unopened_red_envelope_message_id` FROM groups";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"transceivers", "messages", "groups"},
                new Callable<List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>>() {
                    @Override
                    public List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            // maybeCopy is true: DBUtil may copy the rows into an in-memory
                            // cursor, which suits this cursor because it is walked twice with the
                            // message and transceiver queries run in between.
                            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                            try {
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                                final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                                final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                                final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                                final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                                final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                                final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                                final int _cursorIndexOfLatestMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_message_id");
                                final int _cursorIndexOfLastViewedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_viewed_message_id");
                                final int _cursorIndexOfLocalProcessedStartMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_start_message_id");
                                final int _cursorIndexOfLocalProcessedEndMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_end_message_id");
                                final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message_id");
                                final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
                                final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                                final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
                                final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                                final int _cursorIndexOfLocalDeleteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_delete_timestamp");
                                final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
                                final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                                final int _cursorIndexOfUnopenedRedEnvelopeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unopened_red_envelope_count");
                                final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "first_unopened_red_envelope_message_id");
                                // Keys are the groups' latest_message_id values and start with
                                // null values. The relation helper replaces each null with the
                                // loaded message. ArrayMap accepts a null key, so a group with a
                                // NULL latest_message_id adds one.
                                final ArrayMap<String, MessageWithTransceiverAndTargetTransceiverEntity> _collectionMessages = new ArrayMap<>();
                                // First pass: only gathers keys, so all latest messages are
                                // fetched with a single IN query per batch instead of one query
                                // per group.
                                while (_cursor.moveToNext()) {
                                    final String _tmpKey;
                                    _tmpKey = _cursor.getString(_cursorIndexOfLatestMessageId);
                                    // Groups that share the same latest message id add a single
                                    // key. That message is loaded once, and both entries receive
                                    // the same wrapper object.
                                    _collectionMessages.put(_tmpKey, null);
                                }
                                // Rewinds to before the first row. Without it the second
                                // moveToNext loop would start past the last row and the result
                                // would be empty.
                                _cursor.moveToPosition(-1);
                                // Fills _collectionMessages in place. Keys with no stored message
                                // keep their null value, so those groups get a null message below.
                                __fetchRelationshipMessagesAsMessageWithTransceiverAndTargetTransceiverEntity(_collectionMessages);
                                final List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity> _result = new ArrayList<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>((_cursor.getCount()));
                                while (_cursor.moveToNext()) {
                                    final GroupEntity _tmpGroup;
                                    // A group is built only if at least one of its columns is
                                    // non-null. A row that is NULL in every column yields a null
                                    // group, but still produces an entry in the result.
                                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUpdateAt) && _cursor.isNull(_cursorIndexOfCreateAt) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfAvatarThumbnail) && _cursor.isNull(_cursorIndexOfWallpaper) && _cursor.isNull(_cursorIndexOfLatestMessageId) && _cursor.isNull(_cursorIndexOfLastViewedMessageId) && _cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) && _cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) && _cursor.isNull(_cursorIndexOfLastReadMessageId) && _cursor.isNull(_cursorIndexOfDraftMessage) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfUnreadMessageCount) && _cursor.isNull(_cursorIndexOfMemberCount) && _cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) && _cursor.isNull(_cursorIndexOfDeleteAt) && _cursor.isNull(_cursorIndexOfHidden) && _cursor.isNull(_cursorIndexOfUnopenedRedEnvelopeCount) && _cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId))) {
                                        _tmpGroup = new GroupEntity(
                                                (_cursor.getLong(_cursorIndexOfId)),
                                                EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt)),
                                                EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt)),
                                                _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId),
                                                EnumLookup.findGroupType(_cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType)),
                                                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                                                _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar),
                                                _cursor.isNull(_cursorIndexOfAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfAvatarThumbnail),
                                                _cursor.isNull(_cursorIndexOfWallpaper) ? null : _cursor.getString(_cursorIndexOfWallpaper),
                                                (_cursor.isNull(_cursorIndexOfLatestMessageId) ? null : _cursor.getString(_cursorIndexOfLatestMessageId)),
                                                (_cursor.isNull(_cursorIndexOfLastViewedMessageId) ? null : _cursor.getString(_cursorIndexOfLastViewedMessageId)),
                                                (_cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId)),
                                                (_cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId)),
                                                _cursor.isNull(_cursorIndexOfLastReadMessageId) ? null : _cursor.getString(_cursorIndexOfLastReadMessageId),
                                                _cursor.isNull(_cursorIndexOfDraftMessage) ? null : _cursor.getString(_cursorIndexOfDraftMessage),
                                                _cursor.getInt(_cursorIndexOfMuted) != 0,
                                                (_cursor.getInt(_cursorIndexOfUnreadMessageCount)),
                                                (_cursor.getInt(_cursorIndexOfMemberCount)),
                                                (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) ? null : _cursor.getString(_cursorIndexOfLocalDeleteTimestamp))),
                                                (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt))),
                                                _cursor.getInt(_cursorIndexOfHidden) != 0,
                                                (_cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount)),
                                                (_cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId) ? null : _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId))
                                        );
                                    } else {
                                        _tmpGroup = null;
                                    }
                                    final String _tmpKey_1;
                                    // The same key as in the first pass. It finds the loaded
                                    // wrapper, or null when no message with that id exists, so an
                                    // entry can have a group but no message.
                                    _tmpKey_1 = _cursor.getString(_cursorIndexOfLatestMessageId);
                                    final MessageWithTransceiverAndTargetTransceiverEntity _tmpMessage;
                                    _tmpMessage = _collectionMessages.get(_tmpKey_1);

                                    final GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity _item = new GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity(_tmpGroup, _tmpMessage);
                                    (_result).add(_item);
                                }
                                // Commits the read transaction after all the relation queries have
                                // run, so groups, messages and transceivers come from one
                                // consistent state.
                                __db.setTransactionSuccessful();
                                return _result;
                            } finally {
                                _cursor.close();
                            }
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Emits every group whose stored group_type text equals groupType exactly. The argument is
     * compared with the stored code as given; it is not passed through EnumLookup first, so
     * callers must pass the stored form. The Flow runs again after writes to groups.
     */
    @Override
    public Flow<List<GroupEntity>> observeGroupsByType(String groupType) {
        final String _sql = "SELECT * FROM groups WHERE group_type = ?";
        int _argIndex = 1;

        // One parameter for the single ? in the SQL; the statement stays bound for the whole life
        // of the Flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null groupType binds NULL. group_type = NULL is never true, so the Flow then emits an
        // empty list.
        if (groupType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupType);
        }
        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"groups"},
                new Callable<List<GroupEntity>>() {
                    @Override
                    public List<GroupEntity> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                            try {
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                                final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                                final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                                final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                                final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                                final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                                final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                                final int _cursorIndexOfLatestMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_message_id");
                                final int _cursorIndexOfLastViewedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_viewed_message_id");
                                final int _cursorIndexOfLocalProcessedStartMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_start_message_id");
                                final int _cursorIndexOfLocalProcessedEndMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_end_message_id");
                                final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message_id");
                                final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
                                final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                                final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
                                final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                                final int _cursorIndexOfLocalDeleteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_delete_timestamp");
                                final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
                                final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                                final int _cursorIndexOfUnopenedRedEnvelopeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unopened_red_envelope_count");
                                final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "first_unopened_red_envelope_message_id");
                                // Sized to the row count; no match gives an empty list rather than
                                // null.
                                final List<GroupEntity> _result = new ArrayList<GroupEntity>((_cursor.getCount()));

                                // Same column mapping as the other group reads, but each value is
                                // first read into a named local and then passed to the
                                // constructor.
                                while (_cursor.moveToNext()) {
                                    final GroupEntity _item_1;
                                    final long _tmpId;

                                    _tmpId = _cursor.getLong(_cursorIndexOfId);

                                    final LocalDateTime _tmpUpdateAt;

                                    // A NULL update_at passes null to EnumLookup.parseJsonNode
                                    // instead of a string.
                                    _tmpUpdateAt = (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt)));

                                    final LocalDateTime _tmpCreateAt;

                                    _tmpCreateAt = (EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt)));

                                    final String _tmpGroupId;

                                    _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                                    final GroupType _tmpGroupType;

                                    // The stored text code goes back through
                                    // EnumLookup.findGroupType, the reverse of the groupTypeCode
                                    // call used when writing.
                                    _tmpGroupType = EnumLookup.findGroupType(_cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType));

                                    final String _tmpTitle;

                                    _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);

                                    final String _tmpAvatar;

                                    _tmpAvatar = _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar);

                                    final String _tmpAvatarThumbnail;

                                    _tmpAvatarThumbnail = _cursor.isNull(_cursorIndexOfAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfAvatarThumbnail);

                                    final String _tmpWallpaper;

                                    _tmpWallpaper = _cursor.isNull(_cursorIndexOfWallpaper) ? null : _cursor.getString(_cursorIndexOfWallpaper);

                                    final String _tmpLatestMessageId;

                                    _tmpLatestMessageId = _cursor.isNull(_cursorIndexOfLatestMessageId) ? null : _cursor.getString(_cursorIndexOfLatestMessageId);

                                    final String _tmpLastViewedMessageId;

                                    _tmpLastViewedMessageId = _cursor.isNull(_cursorIndexOfLastViewedMessageId) ? null : _cursor.getString(_cursorIndexOfLastViewedMessageId);

                                    final String _tmpLocalProcessedStartMessageId;

                                    _tmpLocalProcessedStartMessageId = _cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId);

                                    final String _tmpLocalProcessedEndMessageId;

                                    _tmpLocalProcessedEndMessageId = _cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId);

                                    final String _tmpLastReadMessageId;

                                    _tmpLastReadMessageId = _cursor.isNull(_cursorIndexOfLastReadMessageId) ? null : _cursor.getString(_cursorIndexOfLastReadMessageId);

                                    final String _tmpDraftMessage;

                                    _tmpDraftMessage = _cursor.isNull(_cursorIndexOfDraftMessage) ? null : _cursor.getString(_cursorIndexOfDraftMessage);

                                    final boolean _tmpMuted;

                                    // Any non-zero stored value counts as muted; the adapters only
                                    // ever write 1 or 0.
                                    _tmpMuted = _cursor.getInt(_cursorIndexOfMuted) != 0;

                                    final int _tmpUnreadMessageCount;

                                    _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);

                                    final int _tmpMemberCount;

                                    _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);

                                    final LocalDateTime _tmpLocalDeleteTimestamp;

                                    _tmpLocalDeleteTimestamp = EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) ? null : _cursor.getString(_cursorIndexOfLocalDeleteTimestamp));

                                    final LocalDateTime _tmpDeleteAt;

                                    _tmpDeleteAt = EnumLookup.parseJsonNode(_cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt));

                                    final boolean _tmpHidden;

                                    _tmpHidden = _cursor.getInt(_cursorIndexOfHidden) != 0;

                                    final int _tmpUnopenedRedEnvelopeCount;

                                    _tmpUnopenedRedEnvelopeCount = _cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount);

                                    final String _tmpFirstUnopenedRedEnvelopeMessageId;

                                    _tmpFirstUnopenedRedEnvelopeMessageId = _cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId) ? null : _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId);

                                    // The argument order must match GroupEntity's constructor. The
                                    // locals above are read in that same order, which is also the
                                    // column order of the table.
                                    _item_1 = new GroupEntity(_tmpId, _tmpUpdateAt, _tmpCreateAt, _tmpGroupId, _tmpGroupType,
                                            _tmpTitle, _tmpAvatar, _tmpAvatarThumbnail, _tmpWallpaper, _tmpLatestMessageId,
                                            _tmpLastViewedMessageId, _tmpLocalProcessedStartMessageId, _tmpLocalProcessedEndMessageId,
                                            _tmpLastReadMessageId, _tmpDraftMessage, _tmpMuted, _tmpUnreadMessageCount, _tmpMemberCount,
                                            _tmpLocalDeleteTimestamp, _tmpDeleteAt, _tmpHidden, _tmpUnopenedRedEnvelopeCount,
                                            _tmpFirstUnopenedRedEnvelopeMessageId);

                                    _result.add(_item_1);
                                }
                                __db.setTransactionSuccessful();
                                return _result;
                            } finally {
                                _cursor.close();
                            }
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Emits the sum of unread_message_count across all groups, not a number of rows. For example,
     * three groups with 2, 0 and 5 unread give 7. With no groups SUM returns NULL, so the emission
     * is null rather than 0. The Flow runs again after every write to groups.
     */
    @Override
    public Flow<Integer> observeGroupCount() {
        final String _sql = "SELECT SUM(unread_message_count) FROM groups";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"groups"},
                new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        __db.beginTransaction();
                        try {
                            // Starts as null and stays null unless the query returns a non-NULL
                            // sum.
                            Integer _result = null;
                            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                            try {
                                // The isNull check keeps the NULL sum of an empty table from being
                                // read as a number through getInt.
                                if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                                    _result = _cursor.getInt(0);
                                }
                                // Marked successful only once the value has been read; the cursor
                                // is closed before the result is returned.
                                __db.setTransactionSuccessful();
                            } finally {
                                _cursor.close();
                            }
                            return _result;
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Sets latest_message_id on the group whose group_id matches and touches no other column. If
     * no group has that id, nothing changes and no error is raised.
     */
    @Override
    public Object updateGroupState(
            String groupId, String latestMessageId, Continuation<? super Unit> continuation) {
        // The true flag has Room run this write on its transaction executor.
        return CoroutinesRoom.execute(
                __db, true, () -> {
                    // acquire hands out the shared compiled statement, or a new one if another
                    // caller is using it. Every path has to give it back through release, which
                    // the finally below does.
                    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLatestMessageQuery.acquire();
                    int _argIndex = 1;
                    // A null latestMessageId binds NULL and clears the column.
                    if (latestMessageId == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, latestMessageId);
                    }
                    _argIndex = 2;
                    // A null groupId binds NULL, and group_id = NULL matches no row, so the update
                    // then changes nothing.
                    if (groupId == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, groupId);
                    }
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete returns how many rows changed; the count is not used
                        // here.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                        // The statement is released only after the transaction has ended, so it is
                        // never handed to another caller while this one still needs it.
                        __preparedStmtOfUpdateLatestMessageQuery.release(_stmt);
                    }
                }, continuation);
    }

    /**
     * Fills _map in place. Each key is a message_id, and on return each key whose message is
     * stored holds it wrapped with its sender transceiver and its system-event target transceiver,
     * while the other keys keep null. The helper opens no transaction of its own; it runs inside
     * the caller's transaction.
     */
    public final void __fetchRelationshipMessagesAsMessageWithTransceiverAndTargetTransceiverEntity(
            final ArrayMap<String, MessageWithTransceiverAndTargetTransceiverEntity> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty map returns at once, so no query with an empty IN list is ever built.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Too many keys for one statement: load them in batches and merge the results back.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Each batch map holds at most MAX_BIND_PARAMETER_CNT keys. With a limit of 999 and
            // 2100 keys, the batches hold 999, 999 and 102 keys.
            ArrayMap<String, MessageWithTransceiverAndTargetTransceiverEntity> _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Batch values start as null, matching the contract the recursive call expects.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    // A full batch is exactly at the limit, so this recursive call takes the
                    // single-query path below. putAll then copies its filled values back over the
                    // null placeholders in _map.
                    __fetchRelationshipMessagesAsMessageWithTransceiverAndTargetTransceiverEntity(_tmpInnerMap);
                    _map.putAll((java.util.Map<String, MessageWithTransceiverAndTargetTransceiverEntity>) _tmpInnerMap);
                    // A new batch map is started because putAll has already copied the old one's
                    // entries into _map.
                    _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Loads the last, partial batch. When the key count is an exact multiple of the limit,
            // _tmpIndex is 0 here and no empty batch is run.
            if (_tmpIndex > 0) {
                __fetchRelationshipMessagesAsMessageWithTransceiverAndTargetTransceiverEntity(_tmpInnerMap);
                _map.putAll((java.util.Map<String, MessageWithTransceiverAndTargetTransceiverEntity>) _tmpInnerMap);
            }
            // Every key has been handled by a batch, so the single-query path below must not run
            // again on the full map.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Lists the message columns explicitly, in the order the mapping below reads them, and
        // selects rows by message_id.
        _stringBuilder.append("SELECT `_id`,`update_at`,`create_at`,`client_message_id`,`message_id`,`group_id`,`transceiver_id`,`message_type`,`content`,`read`,`read_at`,`notified_state`,`notified_at`,`local_deleted`,`remote_deleted`,`quote_id`,`block_user_ids`,`image_id`,`image_path`,`image_url`,`image_thumbnail_url`,`system_event_type`,`system_event_target_transceiver_id`,`system_event_target_message_id`,`recommend_name`,`recommend_frequency`,`recommend_period_number`,`recommend_bet_type`,`recommend_description`,`recommend_option_text`,`recommend_option_color`,`recommend_action_icon`,`recommend_action_label`,`recommend_action_url`,`emoji_my_activate`,`emoji_thumbs_up`,`emoji_grinning_squinting_face`,`emoji_red_heart`,`emoji_crying_face`,`emoji_astonished_face`,`red_envelope_id`,`red_envelope_type`,`red_envelope_description`,`red_envelope_start_at`,`red_envelope_end_at` FROM `messages` WHERE `message_id` IN (");
        final int _inputSize = __mapKeySet.size();
        // Adds one ? per key, separated by commas. Maps larger than the limit never get here, so
        // the placeholder count always fits one statement.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set order. That order does not matter, because rows are matched
        // back to keys by their message_id value and not by position.
        for (String _item : __mapKeySet) {
            // A null key binds NULL, which IN never matches, so that key keeps a null value.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // maybeCopy is true because this cursor is also walked twice, with the transceiver queries
        // run between the two passes.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // getColumnIndex returns -1 instead of throwing. Without a message_id column no row
            // could be matched to a key, so the map is returned unfilled.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "message_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfClientMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_message_id");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "transceiver_id");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "read_at");
            final int _cursorIndexOfNotifiedState = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_state");
            final int _cursorIndexOfNotifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_at");
            final int _cursorIndexOfLocalDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "local_deleted");
            final int _cursorIndexOfRemoteDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_deleted");
            final int _cursorIndexOfQuoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_id");
            final int _cursorIndexOfBlockUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "block_user_ids");
            final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
            final int _cursorIndexOfImageThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_thumbnail_url");
            final int _cursorIndexOfSystemEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_type");
            final int _cursorIndexOfSystemEventTargetTransceiverId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_transceiver_id");
            final int _cursorIndexOfSystemEventTargetMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "system_event_target_message_id");
            final int _cursorIndexOfRecommendName = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_name");
            final int _cursorIndexOfRecommendFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_frequency");
            final int _cursorIndexOfRecommendPeriodNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_period_number");
            final int _cursorIndexOfRecommendBetType = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_bet_type");
            final int _cursorIndexOfRecommendDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_description");
            final int _cursorIndexOfRecommendOptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_text");
            final int _cursorIndexOfRecommendOptionColor = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_option_color");
            final int _cursorIndexOfRecommendActionIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_icon");
            final int _cursorIndexOfRecommendActionLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_label");
            final int _cursorIndexOfRecommendActionUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_action_url");
            final int _cursorIndexOfEmojiMyActivate = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_my_activate");
            final int _cursorIndexOfEmojiThumbsUp = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_thumbs_up");
            final int _cursorIndexOfEmojiGrinningSquintingFace = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_grinning_squinting_face");
            final int _cursorIndexOfEmojiRedHeart = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_red_heart");
            final int _cursorIndexOfEmojiCryingFace = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_crying_face");
            final int _cursorIndexOfEmojiAstonishedFace = CursorUtil.getColumnIndexOrThrow(_cursor, "emoji_astonished_face");
            final int _cursorIndexOfRedEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_id");
            final int _cursorIndexOfRedEnvelopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_type");
            final int _cursorIndexOfRedEnvelopeDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_description");
            final int _cursorIndexOfRedEnvelopeStartAt = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_start_at");
            final int _cursorIndexOfRedEnvelopeEndAt = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_end_at");
            // Sender ids and system-event target ids are collected in the first pass. Each set is
            // then loaded with one helper call instead of one query per message, and duplicate ids
            // collapse into a single key.
            final LongSparseArray<TransceiverEntity> _collectionTransceiver = new LongSparseArray<>();
            final LongSparseArray<TransceiverEntity> _collectionTargetTransceiver = new LongSparseArray<>();
            while (_cursor.moveToNext()) {
                _collectionTransceiver.put(_cursor.getLong(_cursorIndexOfTransceiverId), null);
                _collectionTargetTransceiver.put(_cursor.getLong(_cursorIndexOfSystemEventTargetTransceiverId), null);
            }
            // Rewinds before the second pass; without it moveToNext would start past the last row.
            _cursor.moveToPosition(-1);
            // Both helpers fill their arrays in place. Ids with no stored transceiver keep null.
            __fetchRelationshipTransceiversAsTransceiverEntity(_collectionTransceiver);
            __fetchRelationshipTransceiversAsTransceiverEntity(_collectionTargetTransceiver);
            // Second pass: builds each message and its wrapper, reusing the transceivers loaded
            // above.
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // Rows whose message_id is not a requested key are skipped. If two rows share a
                // message_id, the second put replaces the first, so the last row read wins.
                if (_map.containsKey(_tmpKey)) {
                    final MessageEntity _tmpMessage;
                    // The message is built only if at least one of its columns is non-null.
                    // Otherwise the wrapper holds a null message but still carries the looked-up
                    // transceivers.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUpdateAt) && _cursor.isNull(_cursorIndexOfCreateAt) && _cursor.isNull(_cursorIndexOfClientMessageId) && _cursor.isNull(_cursorIndexOfMessageId) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfTransceiverId) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfContent) && _cursor.isNull(_cursorIndexOfRead) && _cursor.isNull(_cursorIndexOfReadAt) && _cursor.isNull(_cursorIndexOfNotifiedState) && _cursor.isNull(_cursorIndexOfNotifiedAt) && _cursor.isNull(_cursorIndexOfLocalDeleted) && _cursor.isNull(_cursorIndexOfRemoteDeleted) && _cursor.isNull(_cursorIndexOfQuoteId) && _cursor.isNull(_cursorIndexOfBlockUserIds) && _cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) && _cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl) && _cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace) && _cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final LocalDateTime _tmpUpdateAt;
                        final String _tmp;
                        _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                        _tmpUpdateAt = (EnumLookup.parseJsonNode(_tmp));

                        final LocalDateTime _tmpCreateAt;
                        final String _tmp_1;
                        _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                        _tmpCreateAt = (EnumLookup.parseJsonNode(_tmp_1));

                        final String _tmpClientMessageId;
                        _tmpClientMessageId = _cursor.isNull(_cursorIndexOfClientMessageId) ? null : _cursor.getString(_cursorIndexOfClientMessageId);

                        final String _tmpMessageId;
                        _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);

                        final String _tmpGroupId;
                        _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                        final long _tmpTransceiverId;
                        _tmpTransceiverId = _cursor.getLong(_cursorIndexOfTransceiverId);

                        final MessageType _tmpMessageType;
                        _tmpMessageType = EnumLookup.findMessageType(_cursor.isNull(_cursorIndexOfMessageType) ? null : _cursor.getString(_cursorIndexOfMessageType));

                        final String _tmpContent;
                        _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);

                        final boolean _tmpRead;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfRead);
                        _tmpRead = _tmp_2 != 0;

                        final LocalDateTime _tmpReadAt;
                        final String _tmp_3;
                        _tmp_3 = _cursor.isNull(_cursorIndexOfReadAt) ? null : _cursor.getString(_cursorIndexOfReadAt);
                        _tmpReadAt = EnumLookup.parseJsonNode(_tmp_3);

                        final MessageStatus _tmpNotifiedState;
                        _tmpNotifiedState = EnumLookup.findMessageStatus(_cursor.isNull(_cursorIndexOfNotifiedState) ? null : _cursor.getString(_cursorIndexOfNotifiedState));

                        final LocalDateTime _tmpNotifiedAt;
                        final String _tmp_4;
                        _tmp_4 = _cursor.isNull(_cursorIndexOfNotifiedAt) ? null : _cursor.getString(_cursorIndexOfNotifiedAt);
                        _tmpNotifiedAt = EnumLookup.parseJsonNode(_tmp_4);

                        final boolean _tmpLocalDeleted;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfLocalDeleted);
                        _tmpLocalDeleted = _tmp_5 != 0;

                        final boolean _tmpRemoteDeleted;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfRemoteDeleted);
                        _tmpRemoteDeleted = _tmp_6 != 0;

                        final String _tmpQuoteId;
                        _tmpQuoteId = _cursor.isNull(_cursorIndexOfQuoteId) ? null : _cursor.getString(_cursorIndexOfQuoteId);

                        final List<String> _tmpBlockUserIds;
                        final String _tmp_7;
                        _tmp_7 = _cursor.isNull(_cursorIndexOfBlockUserIds) ? null : _cursor.getString(_cursorIndexOfBlockUserIds);
                        // block_user_ids is stored as one text value and turned back into a list
                        // by EnumLookup.splitList; a NULL column passes null to it.
                        _tmpBlockUserIds = EnumLookup.splitList(_tmp_7);

                        // Extra is null only when every one of its columns is NULL. Each nested
                        // part below applies the same rule to its own columns, so Extra can exist
                        // with some parts null.
                        final MessageEntity.Extra _tmpExtra;
                        if (!(_cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl) && _cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) && _cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl) && _cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace) && _cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                            final MessageEntity.Extra.Image _tmpImage;
                            // Image is built if any of its four columns is non-null. A message
                            // whose image columns are all NULL gets a null image even when other
                            // parts exist.
                            if (!(_cursor.isNull(_cursorIndexOfImageId) && _cursor.isNull(_cursorIndexOfImagePath) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageThumbnailUrl))) {
                                final String _tmpImageId;
                                _tmpImageId = _cursor.isNull(_cursorIndexOfImageId) ? null : _cursor.getString(_cursorIndexOfImageId);

                                final String _tmpImagePath;
                                _tmpImagePath = _cursor.isNull(_cursorIndexOfImagePath) ? null : _cursor.getString(_cursorIndexOfImagePath);

                                final String _tmpImageUrl;
                                _tmpImageUrl = _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl);

                                final String _tmpImageThumbnailUrl;
                                _tmpImageThumbnailUrl = _cursor.isNull(_cursorIndexOfImageThumbnailUrl) ? null : _cursor.getString(_cursorIndexOfImageThumbnailUrl);

                                _tmpImage = new MessageEntity.Extra.Image(_tmpImageId, _tmpImagePath, _tmpImageUrl, _tmpImageThumbnailUrl);
                            } else {
                                _tmpImage = null;
                            }
                            final MessageEntity.Extra.SystemEvent _tmpSystemEvent;
                            // SystemEvent is built when its type, target transceiver id or target
                            // message id is present.
                            if (!(_cursor.isNull(_cursorIndexOfSystemEventType) && _cursor.isNull(_cursorIndexOfSystemEventTargetTransceiverId) && _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId))) {
                                final GroupEventType _tmpType;
                                _tmpType = EnumLookup.findGroupEventType(_cursor.isNull(_cursorIndexOfSystemEventType) ? null : _cursor.getString(_cursorIndexOfSystemEventType));

                                final long _tmpTargetTransceiverId;
                                // The target transceiver id is read with getLong and handed to the
                                // SystemEvent as a primitive long.
                                _tmpTargetTransceiverId = _cursor.getLong(_cursorIndexOfSystemEventTargetTransceiverId);

                                final String _tmpTargetMessageId;
                                _tmpTargetMessageId = _cursor.isNull(_cursorIndexOfSystemEventTargetMessageId) ? null : _cursor.getString(_cursorIndexOfSystemEventTargetMessageId);

                                _tmpSystemEvent = new MessageEntity.Extra.SystemEvent(_tmpType, _tmpTargetTransceiverId, _tmpTargetMessageId);
                            } else {
                                _tmpSystemEvent = null;
                            }
                            final MessageEntity.Extra.Recommend _tmpRecommend;
                            // Recommend is built when any of its own columns or the columns of its
                            // Option or Action is present. Option and Action are each null when
                            // their own columns are all NULL.
                            if (!(_cursor.isNull(_cursorIndexOfRecommendName) && _cursor.isNull(_cursorIndexOfRecommendFrequency) && _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) && _cursor.isNull(_cursorIndexOfRecommendBetType) && _cursor.isNull(_cursorIndexOfRecommendDescription) && _cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor) && _cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl))) {
                                final String _tmpName;
                                _tmpName = _cursor.isNull(_cursorIndexOfRecommendName) ? null : _cursor.getString(_cursorIndexOfRecommendName);

                                final String _tmpFrequency;
                                _tmpFrequency = _cursor.isNull(_cursorIndexOfRecommendFrequency) ? null : _cursor.getString(_cursorIndexOfRecommendFrequency);

                                final String _tmpPeriodNumber;
                                _tmpPeriodNumber = _cursor.isNull(_cursorIndexOfRecommendPeriodNumber) ? null : _cursor.getString(_cursorIndexOfRecommendPeriodNumber);

                                final String _tmpBetType;
                                _tmpBetType = _cursor.isNull(_cursorIndexOfRecommendBetType) ? null : _cursor.getString(_cursorIndexOfRecommendBetType);

                                final String _tmpDescription;
                                _tmpDescription = _cursor.isNull(_cursorIndexOfRecommendDescription) ? null : _cursor.getString(_cursorIndexOfRecommendDescription);

                                final MessageEntity.Extra.Recommend.Option _tmpOption;
                                if (!(_cursor.isNull(_cursorIndexOfRecommendOptionText) && _cursor.isNull(_cursorIndexOfRecommendOptionColor))) {
                                    final String _tmpText;
                                    _tmpText = _cursor.isNull(_cursorIndexOfRecommendOptionText) ? null : _cursor.getString(_cursorIndexOfRecommendOptionText);

                                    final String _tmpColor;
                                    _tmpColor = _cursor.isNull(_cursorIndexOfRecommendOptionColor) ? null : _cursor.getString(_cursorIndexOfRecommendOptionColor);

                                    _tmpOption = new MessageEntity.Extra.Recommend.Option(_tmpText, _tmpColor);
                                } else {
                                    _tmpOption = null;
                                }
                                final MessageEntity.Extra.Recommend.Action _tmpAction;
                                if (!(_cursor.isNull(_cursorIndexOfRecommendActionIcon) && _cursor.isNull(_cursorIndexOfRecommendActionLabel) && _cursor.isNull(_cursorIndexOfRecommendActionUrl))) {
                                    final String _tmpIcon;
                                    _tmpIcon = _cursor.isNull(_cursorIndexOfRecommendActionIcon) ? null : _cursor.getString(_cursorIndexOfRecommendActionIcon);

                                    final String _tmpLabel;
                                    _tmpLabel = _cursor.isNull(_cursorIndexOfRecommendActionLabel) ? null : _cursor.getString(_cursorIndexOfRecommendActionLabel);

                                    final String _tmpUrl;
                                    _tmpUrl = _cursor.isNull(_cursorIndexOfRecommendActionUrl) ? null : _cursor.getString(_cursorIndexOfRecommendActionUrl);

                                    _tmpAction = new MessageEntity.Extra.Recommend.Action(_tmpIcon, _tmpLabel, _tmpUrl);
                                } else {
                                    _tmpAction = null;
                                }
                                _tmpRecommend = new MessageEntity.Extra.Recommend(_tmpName, _tmpFrequency, _tmpPeriodNumber, _tmpBetType, _tmpOption, _tmpDescription, _tmpAction);
                            } else {
                                _tmpRecommend = null;
                            }
                            final MessageEntity.Extra.Emoji _tmpEmoji;
                            // Emoji is built when the reaction or any of the five counters is
                            // present. The counters are read with getInt directly.
                            if (!(_cursor.isNull(_cursorIndexOfEmojiMyActivate) && _cursor.isNull(_cursorIndexOfEmojiThumbsUp) && _cursor.isNull(_cursorIndexOfEmojiGrinningSquintingFace) && _cursor.isNull(_cursorIndexOfEmojiRedHeart) && _cursor.isNull(_cursorIndexOfEmojiCryingFace) && _cursor.isNull(_cursorIndexOfEmojiAstonishedFace))) {
                                final ReactionType _tmpMyActivate;
                                // The stored reaction code goes through
                                // EnumLookup.findReactionType; a NULL column passes null.
                                _tmpMyActivate = EnumLookup.findReactionType(_cursor.isNull(_cursorIndexOfEmojiMyActivate) ? null : _cursor.getString(_cursorIndexOfEmojiMyActivate));

                                final int _tmpThumbsUp;
                                _tmpThumbsUp = _cursor.getInt(_cursorIndexOfEmojiThumbsUp);

                                final int _tmpGrinningSquintingFace;
                                _tmpGrinningSquintingFace = _cursor.getInt(_cursorIndexOfEmojiGrinningSquintingFace);

                                final int _tmpRedHeart;
                                _tmpRedHeart = _cursor.getInt(_cursorIndexOfEmojiRedHeart);

                                final int _tmpCryingFace;
                                _tmpCryingFace = _cursor.getInt(_cursorIndexOfEmojiCryingFace);

                                final int _tmpAstonishedFace;
                                _tmpAstonishedFace = _cursor.getInt(_cursorIndexOfEmojiAstonishedFace);

                                _tmpEmoji = new MessageEntity.Extra.Emoji(_tmpMyActivate, _tmpThumbsUp, _tmpGrinningSquintingFace, _tmpRedHeart, _tmpCryingFace, _tmpAstonishedFace);
                            } else {
                                _tmpEmoji = null;
                            }
                            final MessageEntity.Extra.RedEnvelope _tmpRedEnvelope;
                            if (!(_cursor.isNull(_cursorIndexOfRedEnvelopeId) && _cursor.isNull(_cursorIndexOfRedEnvelopeType) && _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) && _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) && _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt))) {
                                final String _tmpId_1;
                                _tmpId_1 = _cursor.isNull(_cursorIndexOfRedEnvelopeId) ? null : _cursor.getString(_cursorIndexOfRedEnvelopeId);

                                final RedEnvelopeType _tmpType_1;
                                final Integer _tmp_8;
                                // red_envelope_type is stored as a number. It is read into a
                                // nullable Integer so that a NULL column reaches
                                // EnumLookup.findRedEnvelopeType as null rather than as a number.
                                if (_cursor.isNull(_cursorIndexOfRedEnvelopeType)) {
                                    _tmp_8 = null;
                                } else {
                                    _tmp_8 = _cursor.getInt(_cursorIndexOfRedEnvelopeType);
                                }
                                _tmpType_1 = EnumLookup.findRedEnvelopeType(_tmp_8);

                                final String _tmpRedEnvelopeDescription;
                                _tmpRedEnvelopeDescription = _cursor.isNull(_cursorIndexOfRedEnvelopeDescription) ? null : _cursor.getString(_cursorIndexOfRedEnvelopeDescription);

                                final LocalDateTime _tmpRedEnvelopeStartAt;
                                final String _tmp_9;
                                _tmp_9 = _cursor.isNull(_cursorIndexOfRedEnvelopeStartAt) ? null : _cursor.getString(_cursorIndexOfRedEnvelopeStartAt);
                                _tmpRedEnvelopeStartAt = EnumLookup.parseJsonNode(_tmp_9);

                                final LocalDateTime _tmpRedEnvelopeEndAt;
                                final String _tmp_10;
                                _tmp_10 = _cursor.isNull(_cursorIndexOfRedEnvelopeEndAt) ? null : _cursor.getString(_cursorIndexOfRedEnvelopeEndAt);
                                _tmpRedEnvelopeEndAt = EnumLookup.parseJsonNode(_tmp_10);

                                _tmpRedEnvelope = new MessageEntity.Extra.RedEnvelope(_tmpId_1, _tmpType_1, _tmpRedEnvelopeDescription, _tmpRedEnvelopeStartAt, _tmpRedEnvelopeEndAt);
                            } else {
                                _tmpRedEnvelope = null;
                            }
                            _tmpExtra = new MessageEntity.Extra(_tmpImage, _tmpSystemEvent, _tmpRecommend, _tmpEmoji, _tmpRedEnvelope);
                        } else {
                            _tmpExtra = null;
                        }
                        // Constructor order differs from the column order: Extra is passed right
                        // after content.
                        _tmpMessage = new MessageEntity(_tmpId, _tmpUpdateAt, _tmpCreateAt, _tmpClientMessageId, _tmpMessageId, _tmpGroupId, _tmpTransceiverId, _tmpMessageType, _tmpContent, _tmpExtra, _tmpRead, _tmpReadAt, _tmpNotifiedState, _tmpNotifiedAt, _tmpLocalDeleted, _tmpRemoteDeleted, _tmpQuoteId, _tmpBlockUserIds);
                    } else {
                        _tmpMessage = null;
                    }

                    final TransceiverEntity _tmpTransceiver;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfTransceiverId);
                    // get returns null when the helper found no transceiver with that id, leaving
                    // the wrapper's sender field null.
                    _tmpTransceiver = _collectionTransceiver.get(_tmpKey_1);

                    final TransceiverEntity _tmpTargetTransceiver;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfSystemEventTargetTransceiverId);
                    // Looked up the same way from the separately loaded target set.
                    _tmpTargetTransceiver = _collectionTargetTransceiver.get(_tmpKey_2);
                    final MessageWithTransceiverAndTargetTransceiverEntity _item_1 = new MessageWithTransceiverAndTargetTransceiverEntity(_tmpMessage, _tmpTransceiver, _tmpTargetTransceiver);

                    // Replaces the null placeholder for this key, or an earlier row that had the
                    // same message_id.
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            // The cursor is closed on every path, including the early return when message_id is
            // missing.
            _cursor.close();
        }
    }

    /**
     * Fills a LongSparseArray keyed by transceiver _id in place with the stored TransceiverEntity.
     * Ids with no stored row keep null. It runs in the caller's transaction and opens none of its
     * own.
     */
    public final void __fetchRelationshipTransceiversAsTransceiverEntity(
            final LongSparseArray<TransceiverEntity> _map) {
        // An empty array returns at once, so no query with an empty IN list is built.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one statement: load them in batches and merge the results back.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // Same batching as the message helper. With a limit of 999, 1500 ids become batches of
            // 999 and 501.
            LongSparseArray<TransceiverEntity> _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // keyAt walks the keys in ascending id order, so each batch holds a run of
                // consecutive ids.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipTransceiversAsTransceiverEntity(
                            _tmpInnerMap);
                    // Copies the filled batch back into _map, replacing the null placeholders.
                    _map.putAll(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Loads the last, partial batch; an exact multiple of the limit leaves nothing here.
            if (_tmpIndex > 0) {
                __fetchRelationshipTransceiversAsTransceiverEntity(
                        _tmpInnerMap);
                _map.putAll(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`,`delete_at` FROM `transceivers` WHERE `_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are primitive longs, so there is no null case; each is bound as a number.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // maybeCopy is false: a single forward pass with no other queries in between.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without an _id column no row can be matched, so the array is returned unfilled.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
            final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
            final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");

            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Skips rows for ids that were not requested.
                if (_map.containsKey(_tmpKey)) {
                    final TransceiverEntity _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final LocalDateTime _tmpUpdateAt;
                    final String _tmp;
                    _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                    _tmpUpdateAt = (EnumLookup.parseJsonNode(_tmp));

                    final LocalDateTime _tmpCreateAt;
                    final String _tmp_1;
                    _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                    _tmpCreateAt = (EnumLookup.parseJsonNode(_tmp_1));

                    final String _tmpUserId;
                    _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);

                    final String _tmpGroupId;
                    _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                    final String _tmpDisplayAvatar;
                    _tmpDisplayAvatar = _cursor.isNull(_cursorIndexOfDisplayAvatar) ? null : _cursor.getString(_cursorIndexOfDisplayAvatar);

                    final String _tmpDisplayAvatarThumbnail;
                    _tmpDisplayAvatarThumbnail = _cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);

                    final String _tmpDisplayName;
                    _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);

                    final LocalDateTime _tmpLeaveAt;
                    final String _tmp_2;
                    _tmp_2 = _cursor.isNull(_cursorIndexOfLeaveAt) ? null : _cursor.getString(_cursorIndexOfLeaveAt);
                    _tmpLeaveAt = EnumLookup.parseJsonNode(_tmp_2);

                    final LocalDateTime _tmpDeleteAt;
                    final String _tmp_3;
                    _tmp_3 = _cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt);
                    _tmpDeleteAt = EnumLookup.parseJsonNode(_tmp_3);

                    _item_1 = new TransceiverEntity(_tmpId, _tmpUpdateAt, _tmpCreateAt, _tmpUserId, _tmpGroupId, _tmpDisplayAvatar, _tmpDisplayAvatarThumbnail, _tmpDisplayName, _tmpLeaveAt, _tmpDeleteAt);

                    // Replaces the null placeholder with the loaded transceiver.
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends to lists the caller has already placed in _map. Each transceivers row whose group_id
     * is a key is mapped and added to that key's list. A key whose value is null receives nothing,
     * and existing list contents are kept, so new rows are appended after them.
     */
    public final void __fetchRelationshipTransceiversAsTransceiverEntityByGroupId(
            final ArrayMap<String, ArrayList<TransceiverEntity>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Too many keys for one statement: load them in batches; the lists are filled in place.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The batch map receives the same list objects as _map through valueAt. Rows added
            // during a batch therefore land in _map's own lists, which is why there is no putAll
            // step here.
            ArrayMap<String, ArrayList<TransceiverEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<TransceiverEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipTransceiversAsTransceiverEntityByGroupId(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<TransceiverEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Loads the last, partial batch straight into the shared lists.
            if (_tmpIndex > 0) {
                __fetchRelationshipTransceiversAsTransceiverEntityByGroupId(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`,`delete_at` FROM `transceivers` WHERE `group_id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null group id binds NULL, which IN never matches, so its list stays empty.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // maybeCopy is false: one pass, no other queries in between.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without a group_id column no row can be matched, so the lists are left as they are.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "group_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
            final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
            final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
            final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_itemKeyIndex);
                // A key whose value is null, or a group_id that was not requested, gives null here
                // and the row is skipped.
                final ArrayList<TransceiverEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final TransceiverEntity _item_1;
                    final long _tmpId;

                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final LocalDateTime _tmpUpdateAt;
                    final String _tmp;
                    _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                    _tmpUpdateAt = (EnumLookup.parseJsonNode(_tmp));

                    final LocalDateTime _tmpCreateAt;
                    final String _tmp_1;
                    _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                    _tmpCreateAt = (EnumLookup.parseJsonNode(_tmp_1));

                    final String _tmpUserId;

                    _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);

                    final String _tmpGroupId;

                    _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                    final String _tmpDisplayAvatar;

                    _tmpDisplayAvatar = _cursor.isNull(_cursorIndexOfDisplayAvatar) ? null : _cursor.getString(_cursorIndexOfDisplayAvatar);

                    final String _tmpDisplayAvatarThumbnail;

                    _tmpDisplayAvatarThumbnail = _cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);

                    final String _tmpDisplayName;

                    _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);

                    final LocalDateTime _tmpLeaveAt;
                    final String _tmp_2;
                    _tmp_2 = _cursor.isNull(_cursorIndexOfLeaveAt) ? null : _cursor.getString(_cursorIndexOfLeaveAt);
                    _tmpLeaveAt = EnumLookup.parseJsonNode(_tmp_2);

                    final LocalDateTime _tmpDeleteAt;
                    final String _tmp_3;
                    _tmp_3 = _cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt);
                    _tmpDeleteAt = EnumLookup.parseJsonNode(_tmp_3);

                    _item_1 = new TransceiverEntity(_tmpId, _tmpUpdateAt, _tmpCreateAt, _tmpUserId, _tmpGroupId,
                            _tmpDisplayAvatar, _tmpDisplayAvatarThumbnail, _tmpDisplayName, _tmpLeaveAt, _tmpDeleteAt);

                    // Rows are appended in cursor order without any de-duplication, so a group's
                    // list holds all of its transceiver rows.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Deletes the stored row whose _id matches the model and returns how many rows were removed, 0
     * when none matched.
     */
    @Override
    public Object delete(GroupEntity model, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(
                __db, true, () -> {
                    // The delete runs in a transaction that commits only when
                    // setTransactionSuccessful is reached; an exception rolls it back.
                    __db.beginTransaction();
                    try {
                        int _total = 0;
                        _total += __deletionAdapterOfGroupEntity.handle(model);
                        __db.setTransactionSuccessful();
                        return _total;
                    } finally {
                        __db.endTransaction();
                    }
                }, continuation);
    }

    /**
     * Inserts one group and returns its new row id. Returns -1 when INSERT OR IGNORE skipped the
     * row because of a conflict. An id of 0 on the model is inserted as NULL through nullif.
     */
    @Override
    public Object insertEntity(
            GroupEntity model, Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(
                __db,
                true,
                () -> {
                    __db.beginTransaction();
                    try {
                        // If binding or the insert throws, setTransactionSuccessful is skipped and
                        // endTransaction rolls back.
                        long _result = __insertionAdapterOfGroupEntity.insertAndReturnId(model);
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                },
                continuation);
    }

    /**
     * Sets draft_message on the group whose group_id matches. The arguments are listed in the
     * order of the ? marks: first the draft, then the group id.
     */
    @Override
    public Object updateDraftMessage(String groupId, String draft, Continuation<? super Unit> continuation) {
        return EntityCursorConverters.write(__db, "UPDATE groups SET draft_message = ? WHERE group_id = ?", new Object[] {draft, groupId}, continuation);
    }

    /**
     * Records the viewed message and clears the unread count only when that message is the group's
     * latest. Example: if latest_message_id is m9, viewing m9 sets the count to 0, while viewing
     * m7 leaves it as it was. If latest_message_id is NULL the comparison is never true, so the
     * count is kept. messageId appears twice because the SQL uses it in two places.
     */
    @Override
    public Object updateLastViewedMessage(String groupId, String messageId, Continuation<? super Unit> continuation) {
        return EntityCursorConverters.write(__db, "UPDATE groups SET last_viewed_message_id = ?, unread_message_count = CASE WHEN latest_message_id = ? THEN 0 ELSE unread_message_count END WHERE group_id = ?", new Object[] {messageId, messageId, groupId}, continuation);
    }

    /**
     * Adds one to unread_message_count for the matching group, so a count of 3 becomes 4. The
     * increment happens in SQL, so concurrent calls each add one. A group_id that matches no row
     * changes nothing.
     */
    @Override
    public Object raiseUnreadCount(String groupId, Continuation<? super Unit> continuation) {
        return EntityCursorConverters.write(__db, "UPDATE groups SET unread_message_count = unread_message_count + 1 WHERE group_id = ?", new Object[] {groupId}, continuation);
    }

    /**
     * Overwrites every column of the row whose _id equals the model's id. A model that is not
     * stored matches no row and changes nothing; a constraint violation aborts and throws.
     */
    @Override
    public Object updateEntity(
            GroupEntity model, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                __db,
                true,
                () -> {
                    __db.beginTransaction();
                    try {
                        // The row count returned by handle is not used; this method returns Unit.
                        __updateAdapterOfGroupEntity.handle(model);
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                },
                continuation);
    }

    /**
     * Deletes each model's row by _id within one transaction and returns the total removed.
     * Example: given two models where only one is stored, the result is 1.
     */
    @Override
    public Object deleteAll(
            List<? extends GroupEntity> models, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(
                __db, true, () -> {
                    __db.beginTransaction();
                    try {
                        int _total = 0;
                        // handleMultiple runs the delete once per model and sums the counts. An
                        // exception from any model rolls back the whole batch.
                        _total += __deletionAdapterOfGroupEntity.handleMultiple(models);
                        __db.setTransactionSuccessful();
                        return _total;
                    } finally {
                        __db.endTransaction();
                    }
                }, continuation);
    }

    /**
     * Inserts all models in one transaction. The returned ids are in the same order as the models,
     * with -1 in place of each row that INSERT OR IGNORE skipped.
     */
    @Override
    public Object insertEntities(
            List<? extends GroupEntity> models, Continuation<? super List<Long>> continuation) {
        return CoroutinesRoom.execute(
                __db, true, () -> {
                    __db.beginTransaction();
                    try {
                        List<Long> _result = __insertionAdapterOfGroupEntity.insertAndReturnIdsList(models);
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                }, continuation);
    }

    /**
     * Updates each model's row by _id in one transaction; a failure on any model rolls back all of
     * them.
     */
    @Override
    public Object updateEntities(
            List<? extends GroupEntity> models, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                __db, true, () -> {
                    __db.beginTransaction();
                    try {
                        __updateAdapterOfGroupEntity.handleMultiple(models);
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                }, continuation);
    }

    /**
     * Loads every transceiver whose group_id is in groupIds, leaving out those whose user_id
     * equals the user in the first session row. The read is one-shot, runs without a transaction
     * and can be cancelled.
     */
    @Override
    public Object getSettingsByKeys(List<String> groupIds, Continuation<? super List<TransceiverEntity>> continuation) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();

        _stringBuilder.append("SELECT * FROM transceivers WHERE group_id IN (");

        // One placeholder per group id. This query does not batch, so the list must stay within
        // the bind-parameter limit. An empty list gives IN (), which SQLite accepts and which
        // matches no row.
        final int _inputSize = groupIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // IS NOT compares with NULL as an ordinary value. If session is empty, the subquery yields
        // NULL and every transceiver with a non-null user_id is kept. If a row's user_id equals
        // the session user, it is left out.
        _stringBuilder.append(") AND user_id IS NOT (SELECT user_id FROM session LIMIT 1)");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;

        // A null entry binds NULL, which IN never matches, so it adds no rows.
        for (String groupId : groupIds) {
            if (groupId == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, groupId);
            }
            _argIndex++;
        }

        // Lets coroutine cancellation abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();

        return CoroutinesRoom.execute(
                __db, false, _cancellationSignal, new Callable<List<TransceiverEntity>>() {

                    @Override
                    public List<TransceiverEntity> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                            final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");

                            final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
                            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                            final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
                            final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");

                            // Sized to the row count; an empty result gives an empty list, not
                            // null.
                            final List<TransceiverEntity> _result = new ArrayList<>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final TransceiverEntity _item;
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final LocalDateTime _tmpUpdateAt;
                                final String _tmp;
                                _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                                _tmpUpdateAt = EnumLookup.parseJsonNode(_tmp);
                                final LocalDateTime _tmpCreateAt;
                                final String _tmp_1;
                                _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                                _tmpCreateAt = EnumLookup.parseJsonNode(_tmp_1);

                                final String _tmpUserId;

                                _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);

                                final String _tmpGroupId;

                                _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                                final String _tmpDisplayAvatar;

                                _tmpDisplayAvatar = _cursor.isNull(_cursorIndexOfDisplayAvatar) ? null : _cursor.getString(_cursorIndexOfDisplayAvatar);

                                final String _tmpDisplayAvatarThumbnail;

                                _tmpDisplayAvatarThumbnail = _cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);

                                final String _tmpDisplayName;

                                _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);

                                final LocalDateTime _tmpLeaveAt;
                                final String _tmp_2;
                                _tmp_2 = _cursor.isNull(_cursorIndexOfLeaveAt) ? null : _cursor.getString(_cursorIndexOfLeaveAt);
                                _tmpLeaveAt = EnumLookup.parseJsonNode(_tmp_2);

                                final LocalDateTime _tmpDeleteAt;
                                final String _tmp_3;
                                _tmp_3 = _cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt);
                                _tmpDeleteAt = EnumLookup.parseJsonNode(_tmp_3);

                                _item =
                                        new TransceiverEntity(
                                                _tmpId,
                                                _tmpUpdateAt,
                                                _tmpCreateAt,
                                                _tmpUserId,
                                                _tmpGroupId,
                                                _tmpDisplayAvatar,
                                                _tmpDisplayAvatarThumbnail,
                                                _tmpDisplayName,
                                                _tmpLeaveAt,
                                                _tmpDeleteAt);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            // The statement is released right after the single read, since a
                            // one-shot query never runs it again.
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * Flow form of getSettingsByKeys with the same filter. It runs again after writes to
     * transceivers or session, so a change of the session user changes which rows are excluded.
     */
    @Override
    public Flow<List<TransceiverEntity>> observeSettingsByKeys(List<String> groupIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM transceivers WHERE group_id IN (");

        final int _inputSize = groupIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Same null-aware exclusion as the one-shot form: an empty session keeps every row that
        // has a non-null user_id.
        _stringBuilder.append(") AND user_id IS NOT (SELECT user_id FROM session LIMIT 1)");

        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // The statement is bound once here and kept for the whole life of the Flow; finalize
        // releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;

        for (String groupId : groupIds) {
            if (groupId == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, groupId);
            }
            _argIndex++;
        }

        // The table array lists session as well, because the subquery reads it.
        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"transceivers", "session"},
                new Callable<List<TransceiverEntity>>() {

                    @Override
                    public List<TransceiverEntity> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                            try {
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                                final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                                final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                                final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");

                                final int _cursorIndexOfDisplayAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar_thumbnail");
                                final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
                                final int _cursorIndexOfLeaveAt = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_at");
                                final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");

                                final List<TransceiverEntity> _result = new ArrayList<>(_cursor.getCount());
                                while (_cursor.moveToNext()) {
                                    final TransceiverEntity _item;
                                    final long _tmpId;
                                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                                    final LocalDateTime _tmpUpdateAt;
                                    final String _tmp;
                                    _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                                    _tmpUpdateAt = EnumLookup.parseJsonNode(_tmp);
                                    final LocalDateTime _tmpCreateAt;
                                    final String _tmp_1;
                                    _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                                    _tmpCreateAt = EnumLookup.parseJsonNode(_tmp_1);

                                    final String _tmpUserId;

                                    _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);

                                    final String _tmpGroupId;

                                    _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                                    final String _tmpDisplayAvatar;

                                    _tmpDisplayAvatar = _cursor.isNull(_cursorIndexOfDisplayAvatar) ? null : _cursor.getString(_cursorIndexOfDisplayAvatar);

                                    final String _tmpDisplayAvatarThumbnail;

                                    _tmpDisplayAvatarThumbnail = _cursor.isNull(_cursorIndexOfDisplayAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfDisplayAvatarThumbnail);

                                    final String _tmpDisplayName;

                                    _tmpDisplayName = _cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName);

                                    final LocalDateTime _tmpLeaveAt;
                                    final String _tmp_2;
                                    _tmp_2 = _cursor.isNull(_cursorIndexOfLeaveAt) ? null : _cursor.getString(_cursorIndexOfLeaveAt);
                                    _tmpLeaveAt = EnumLookup.parseJsonNode(_tmp_2);
                                    final LocalDateTime _tmpDeleteAt;
                                    final String _tmp_3;
                                    _tmp_3 = _cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt);
                                    _tmpDeleteAt = EnumLookup.parseJsonNode(_tmp_3);
                                    _item =
                                            new TransceiverEntity(
                                                    _tmpId,
                                                    _tmpUpdateAt,
                                                    _tmpCreateAt,
                                                    _tmpUserId,
                                                    _tmpGroupId,
                                                    _tmpDisplayAvatar,
                                                    _tmpDisplayAvatarThumbnail,
                                                    _tmpDisplayName,
                                                    _tmpLeaveAt,
                                                    _tmpDeleteAt);
                                    _result.add(_item);
                                }
                                // Commits the read transaction once the whole list is built.
                                __db.setTransactionSuccessful();
                                return _result;
                            } finally {
                                _cursor.close();
                            }
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    // Released only when this callable is finalized, because every run of the Flow
                    // reuses the bound statement.
                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Loads the personalized settings rows whose user_id is the user in the first session row. If
     * session is empty, the subquery yields NULL and user_id = NULL is never true, so the result
     * is an empty list. The read is one-shot and can be cancelled.
     */
    @Override
    public Object getSettingOverrides(Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {

        // LIMIT 1 takes only the first session row; with several rows, which one comes first is
        // left to SQLite since there is no ORDER BY.
        final String _sql = "SELECT `user_personalized_settings`.`_id` AS `_id`, `user_personalized_settings`.`create_at` AS `create_at`, `user_personalized_settings`.`update_at` AS `update_at`, `user_personalized_settings`.`user_id` AS `user_id`, `user_personalized_settings`.`member_user_id` AS `member_user_id`, `user_personalized_settings`.`member_nickname` AS `member_nickname` FROM user_personalized_settings WHERE user_id = (SELECT user_id FROM session LIMIT 1)";
        final int _argCount = 0;

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);

        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();

        return CoroutinesRoom.execute(
                __db, false, _cancellationSignal, new Callable<List<UserPersonalizedSettingEntity>>() {

                    @Override
                    public List<UserPersonalizedSettingEntity> call() throws Exception {
                        // maybeCopy is false: one pass, no other queries.
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                            final int _cursorIndexOfMemberUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_user_id");
                            final int _cursorIndexOfMemberNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "member_nickname");

                            // Sized to the row count; no matching rows gives an empty list.
                            final List<UserPersonalizedSettingEntity> _result = new ArrayList<UserPersonalizedSettingEntity>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final UserPersonalizedSettingEntity _item;

                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final LocalDateTime _tmpCreateAt;
                                final String _tmp;
                                _tmp = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);

                                _tmpCreateAt = EnumLookup.parseJsonNode(_tmp);
                                final LocalDateTime _tmpUpdateAt;
                                final String _tmp_1;
                                _tmp_1 = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);

                                _tmpUpdateAt = EnumLookup.parseJsonNode(_tmp_1);
                                final String _tmpUserId;

                                _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);

                                final String _tmpMemberUserId;

                                _tmpMemberUserId = _cursor.isNull(_cursorIndexOfMemberUserId) ? null : _cursor.getString(_cursorIndexOfMemberUserId);

                                final String _tmpMemberNickname;

                                _tmpMemberNickname = _cursor.isNull(_cursorIndexOfMemberNickname) ? null : _cursor.getString(_cursorIndexOfMemberNickname);

                                // The constructor takes create_at before update_at, matching the
                                // column order of this table, which is the reverse of the groups
                                // and transceivers tables.
                                _item =
                                        new UserPersonalizedSettingEntity(
                                                _tmpId,
                                                _tmpCreateAt,
                                                _tmpUpdateAt,
                                                _tmpUserId,
                                                _tmpMemberUserId,
                                                _tmpMemberNickname);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            // Released right after the single read.
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * Flow form of getSettingOverrides. It runs again after writes to user_personalized_settings
     * or session, so switching the session user emits that user's rows.
     */
    @Override
    public Flow<List<UserPersonalizedSettingEntity>> observeSettingOverrides() {
        final String _sql = "SELECT `user_personalized_settings`.`_id` AS `_id`, `user_personalized_settings`.`create_at` AS `create_at`, `user_personalized_settings`.`update_at` AS `update_at`, `user_personalized_settings`.`user_id` AS `user_id`, `user_personalized_settings`.`member_user_id` AS `member_user_id`, `user_personalized_settings`.`member_nickname` AS `member_nickname` FROM user_personalized_settings WHERE user_id = (SELECT user_id FROM session LIMIT 1)";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);

        // session is listed because the WHERE clause reads it, even though no session column is
        // returned.
        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"user_personalized_settings", "session"},
                new Callable<List<UserPersonalizedSettingEntity>>() {

                    @Override
                    public List<UserPersonalizedSettingEntity> call() throws Exception {
                        __db.beginTransaction();
                        try {
                            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                            try {
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                                final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                                final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                                final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                                final int _cursorIndexOfMemberUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_user_id");
                                final int _cursorIndexOfMemberNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "member_nickname");

                                final List<UserPersonalizedSettingEntity> _result = new ArrayList<UserPersonalizedSettingEntity>(_cursor.getCount());
                                while (_cursor.moveToNext()) {
                                    final UserPersonalizedSettingEntity _item;

                                    final long _tmpId;
                                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                                    final LocalDateTime _tmpCreateAt;
                                    final String _tmp;
                                    _tmp = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);

                                    _tmpCreateAt = EnumLookup.parseJsonNode(_tmp);
                                    final LocalDateTime _tmpUpdateAt;
                                    final String _tmp_1;
                                    _tmp_1 = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);

                                    _tmpUpdateAt = EnumLookup.parseJsonNode(_tmp_1);
                                    final String _tmpUserId;

                                    _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);

                                    final String _tmpMemberUserId;

                                    _tmpMemberUserId = _cursor.isNull(_cursorIndexOfMemberUserId) ? null : _cursor.getString(_cursorIndexOfMemberUserId);

                                    final String _tmpMemberNickname;

                                    _tmpMemberNickname = _cursor.isNull(_cursorIndexOfMemberNickname) ? null : _cursor.getString(_cursorIndexOfMemberNickname);

                                    _item =
                                            new UserPersonalizedSettingEntity(
                                                    _tmpId,
                                                    _tmpCreateAt,
                                                    _tmpUpdateAt,
                                                    _tmpUserId,
                                                    _tmpMemberUserId,
                                                    _tmpMemberNickname);
                                    _result.add(_item);
                                }
                                // Commits the read transaction after the list is built.
                                __db.setTransactionSuccessful();
                                return _result;
                            } finally {
                                _cursor.close();
                            }
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    // Released when the callable is finalized; until then every run of the Flow
                    // reuses it.
                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * Deletes every row of groups in one transaction. The compiled statement is shared through
     * __preparedStmtOfDeleteAllQuery.
     */
    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(
                __db,
                true,
                () -> {
                    // Acquired before the transaction starts and released only after it ends, both
                    // through the finally.
                    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllQuery.acquire();
                    __db.beginTransaction();
                    try {
                        // The count of deleted rows is not used; the method returns Unit.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {

                        __db.endTransaction();
                        __preparedStmtOfDeleteAllQuery.release(_stmt);
                    }
                },
                continuation);
    }

    /**
     * Emits the group whose group_id matches together with all transceivers of that group, or null
     * when no group matches. It runs again after writes to groups or transceivers. Only the first
     * matching group row is returned.
     */
    @Override
    public Flow<GroupWithTransceiversEntity> groupTransceiversWithGroupIdObservable(String groupId) {
        final String _sql = "SELECT * FROM groups WHERE group_id = ?";
        final int _argCount = 1;

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;

        // A null groupId binds NULL, which matches no group, so the Flow emits null.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }

        return CoroutinesRoom.createFlow(
                __db,
                true,
                new String[]{"transceivers", "groups"},
                new Callable<GroupWithTransceiversEntity>() {

                    @Override
                    public GroupWithTransceiversEntity call() throws Exception {
                        __db.beginTransaction();
                        try {
                            // maybeCopy is true because the cursor is walked twice, with the
                            // transceiver query run in between.
                            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                            try {
                                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                                final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                                final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                                final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                                final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");

                                final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                                final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                                final int _cursorIndexOfLatestMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_message_id");
                                final int _cursorIndexOfLastViewedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_viewed_message_id");
                                final int _cursorIndexOfLocalProcessedStartMessageId =
                                        CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_start_message_id");
                                final int _cursorIndexOfLocalProcessedEndMessageId =
                                        CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_end_message_id");
                                final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message_id");
                                final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");

                                final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                                final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
                                final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                                final int _cursorIndexOfLocalDeleteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_delete_timestamp");
                                final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
                                final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                                final int _cursorIndexOfUnopenedRedEnvelopeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unopened_red_envelope_count");

                                final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId =
                                        CursorUtil.getColumnIndexOrThrow(_cursor, "first_unopened_red_envelope_message_id");

                                // Maps each group_id to the list its transceivers will be appended
                                // to. The lists are created here so the helper can fill them in
                                // place.
                                final ArrayMap<String, ArrayList<TransceiverEntity>> _collectionTransceivers = new ArrayMap<>();

                                while (_cursor.moveToNext()) {
                                    final String _tmpKey;
                                    _tmpKey = _cursor.getString(_cursorIndexOfGroupId);
                                    // A repeated group_id reuses the existing list instead of
                                    // replacing it, so each group has exactly one list.
                                    ArrayList<TransceiverEntity> _tmpGroupTransceivers = _collectionTransceivers.get(_tmpKey);

                                    if (_tmpGroupTransceivers == null) {
                                        _tmpGroupTransceivers = new ArrayList<TransceiverEntity>();
                                        _collectionTransceivers.put(_tmpKey, _tmpGroupTransceivers);
                                    }
                                }
                                // Rewinds so the mapping below can move back to the first row.
                                _cursor.moveToPosition(-1);
                                // Appends the transceiver rows of every collected group_id to its
                                // list; a group without transceivers keeps an empty list.
                                __fetchRelationshipTransceiversAsTransceiverEntityByGroupId(_collectionTransceivers);
                                final GroupWithTransceiversEntity _result;
                                // Only the first row becomes the result; any later rows with the
                                // same group_id were used for key gathering only.
                                if (_cursor.moveToFirst()) {
                                    final GroupEntity _tmpGroup;
                                    // A row that is NULL in every column gives a null group inside
                                    // a non-null result.
                                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUpdateAt) && _cursor.isNull(_cursorIndexOfCreateAt) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfAvatarThumbnail) && _cursor.isNull(_cursorIndexOfWallpaper) && _cursor.isNull(_cursorIndexOfLatestMessageId) && _cursor.isNull(_cursorIndexOfLastViewedMessageId) && _cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) && _cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) && _cursor.isNull(_cursorIndexOfLastReadMessageId) && _cursor.isNull(_cursorIndexOfDraftMessage) && _cursor.isNull(_cursorIndexOfMuted) && _cursor.isNull(_cursorIndexOfUnreadMessageCount) && _cursor.isNull(_cursorIndexOfMemberCount) && _cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) && _cursor.isNull(_cursorIndexOfDeleteAt) && _cursor.isNull(_cursorIndexOfHidden) && _cursor.isNull(_cursorIndexOfUnopenedRedEnvelopeCount) && _cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId))) {
                                        final long _tmpId;
                                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                                        final LocalDateTime _tmpUpdateAt;
                                        final String _tmp;
                                        _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                                        _tmpUpdateAt = EnumLookup.parseJsonNode(_tmp);
                                        final LocalDateTime _tmpCreateAt;
                                        final String _tmp_1;
                                        _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                                        _tmpCreateAt = EnumLookup.parseJsonNode(_tmp_1);

                                        final String _tmpGroupId;

                                        _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);

                                        final GroupType _tmpGroupType;
                                        final String _tmp_2;

                                        _tmp_2 = _cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType);
                                        _tmpGroupType = EnumLookup.findGroupType(_tmp_2);
                                        final String _tmpTitle;

                                        _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);

                                        final String _tmpAvatar;

                                        _tmpAvatar = _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar);

                                        final String _tmpAvatarThumbnail;

                                        _tmpAvatarThumbnail = _cursor.isNull(_cursorIndexOfAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfAvatarThumbnail);

                                        final String _tmpWallpaper;

                                        _tmpWallpaper = _cursor.isNull(_cursorIndexOfWallpaper) ? null : _cursor.getString(_cursorIndexOfWallpaper);

                                        final String _tmpLatestMessageId;
                                        final String _tmp_3;
                                        // Message id columns keep NULL as null rather than an
                                        // empty string.
                                        if (_cursor.isNull(_cursorIndexOfLatestMessageId)) {
                                            _tmp_3 = null;
                                        } else {
                                            _tmp_3 = _cursor.getString(_cursorIndexOfLatestMessageId);
                                        }
                                        _tmpLatestMessageId = (_tmp_3);
                                        final String _tmpLastViewedMessageId;
                                        final String _tmp_4;
                                        if (_cursor.isNull(_cursorIndexOfLastViewedMessageId)) {
                                            _tmp_4 = null;
                                        } else {
                                            _tmp_4 = _cursor.getString(_cursorIndexOfLastViewedMessageId);
                                        }
                                        _tmpLastViewedMessageId = (_tmp_4);
                                        final String _tmpLocalProcessedStartMessageId;
                                        final String _tmp_5;
                                        if (_cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId)) {
                                            _tmp_5 = null;
                                        } else {
                                            _tmp_5 = _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId);
                                        }
                                        _tmpLocalProcessedStartMessageId = (_tmp_5);
                                        final String _tmpLocalProcessedEndMessageId;
                                        final String _tmp_6;
                                        if (_cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId)) {
                                            _tmp_6 = null;
                                        } else {
                                            _tmp_6 = _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId);
                                        }
                                        _tmpLocalProcessedEndMessageId = (_tmp_6);
                                        final String _tmpLastReadMessageId;
                                        final String _tmp_7;
                                        if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
                                            _tmp_7 = null;
                                        } else {
                                            _tmp_7 = _cursor.getString(_cursorIndexOfLastReadMessageId);
                                        }
                                        _tmpLastReadMessageId = (_tmp_7);
                                        final String _tmpDraftMessage;

                                        _tmpDraftMessage = _cursor.isNull(_cursorIndexOfDraftMessage) ? null : _cursor.getString(_cursorIndexOfDraftMessage);

                                        final boolean _tmpMuted;
                                        final int _tmp_8;
                                        _tmp_8 = _cursor.getInt(_cursorIndexOfMuted);

                                        _tmpMuted = _tmp_8 != 0;
                                        final int _tmpUnreadMessageCount;
                                        _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);
                                        final int _tmpMemberCount;
                                        _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                                        final LocalDateTime _tmpLocalDeleteTimestamp;
                                        final String _tmp_9;

                                        _tmp_9 = _cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) ? null : _cursor.getString(_cursorIndexOfLocalDeleteTimestamp);
                                        _tmpLocalDeleteTimestamp = EnumLookup.parseJsonNode(_tmp_9);
                                        final LocalDateTime _tmpDeleteAt;
                                        final String _tmp_10;
                                        _tmp_10 = _cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt);
                                        _tmpDeleteAt = EnumLookup.parseJsonNode(_tmp_10);
                                        final boolean _tmpHidden;
                                        final int _tmp_11;

                                        _tmp_11 = _cursor.getInt(_cursorIndexOfHidden);
                                        _tmpHidden = _tmp_11 != 0;
                                        final int _tmpUnopenedRedEnvelopeCount;

                                        _tmpUnopenedRedEnvelopeCount = _cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount);

                                        final String _tmpFirstUnopenedRedEnvelopeMessageId;
                                        final String _tmp_12;

                                        if (_cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId)) {
                                            _tmp_12 = null;
                                        } else {
                                            _tmp_12 = _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId);
                                        }
                                        _tmpFirstUnopenedRedEnvelopeMessageId = (_tmp_12);
                                        _tmpGroup =
                                                new GroupEntity(
                                                        _tmpId,
                                                        _tmpUpdateAt,
                                                        _tmpCreateAt,
                                                        _tmpGroupId,
                                                        _tmpGroupType,
                                                        _tmpTitle,
                                                        _tmpAvatar,
                                                        _tmpAvatarThumbnail,
                                                        _tmpWallpaper,
                                                        _tmpLatestMessageId,
                                                        _tmpLastViewedMessageId,
                                                        _tmpLocalProcessedStartMessageId,
                                                        _tmpLocalProcessedEndMessageId,
                                                        _tmpLastReadMessageId,
                                                        _tmpDraftMessage,
                                                        _tmpMuted,
                                                        _tmpUnreadMessageCount,
                                                        _tmpMemberCount,
                                                        _tmpLocalDeleteTimestamp,
                                                        _tmpDeleteAt,
                                                        _tmpHidden,
                                                        _tmpUnopenedRedEnvelopeCount,
                                                        _tmpFirstUnopenedRedEnvelopeMessageId);
                                    } else {
                                        _tmpGroup = null;
                                    }
                                    final ArrayList<TransceiverEntity> _tmpTransceivers;
                                    final String _tmpKey_1;
                                    // Same key as the first pass, so the lookup finds the list
                                    // created there.
                                    _tmpKey_1 = _cursor.getString(_cursorIndexOfGroupId);
                                    _tmpTransceivers = _collectionTransceivers.get(_tmpKey_1);

                                    final ArrayList<TransceiverEntity> _tmpTransceiversCollection;
                                    // The fallback makes the transceiver list non-null even if no
                                    // list was found for the key.
                                    if (_tmpTransceivers != null) {
                                        _tmpTransceiversCollection = _tmpTransceivers;
                                    } else {
                                        _tmpTransceiversCollection = new ArrayList<TransceiverEntity>();
                                    }
                                    // The list is the same object the helper filled, not a copy.
                                    _result = new GroupWithTransceiversEntity(_tmpGroup, _tmpTransceiversCollection);
                                } else {
                                    // No matching group row: the Flow emits null.
                                    _result = null;
                                }
                                // Commits after both the group and its transceivers have been
                                // read.
                                __db.setTransactionSuccessful();
                                return _result;
                            } finally {
                                _cursor.close();
                            }
                        } finally {
                            __db.endTransaction();
                        }
                    }

                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    /**
     * One-shot suspending read of the group whose group_id matches, or null when there is none. It
     * runs without a transaction and can be cancelled; if several rows match, only the first is
     * returned.
     */
    @Override
    public Object groupWithGroupId(String groupId, Continuation<? super GroupEntity> continuation) {
        final String _sql = "SELECT * FROM groups WHERE group_id = ?";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;

        // A null groupId binds NULL, which matches no row, so the call returns null.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // Lets coroutine cancellation abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();

        return CoroutinesRoom.execute(
                __db, false, _cancellationSignal, new Callable<GroupEntity>() {

                    @Override
                    public GroupEntity call() throws Exception {
                        // maybeCopy is false: only the first row is read.
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                            final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "group_type");
                            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                            final int _cursorIndexOfAvatarThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_thumbnail");
                            final int _cursorIndexOfWallpaper = CursorUtil.getColumnIndexOrThrow(_cursor, "wallpaper");
                            final int _cursorIndexOfLatestMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_message_id");
                            final int _cursorIndexOfLastViewedMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_viewed_message_id");
                            final int _cursorIndexOfLocalProcessedStartMessageId =
                                    CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_start_message_id");
                            final int _cursorIndexOfLocalProcessedEndMessageId =
                                    CursorUtil.getColumnIndexOrThrow(_cursor, "local_processed_end_message_id");
                            final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_message_id");
                            final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_message");
                            final int _cursorIndexOfMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "muted");
                            final int _cursorIndexOfUnreadMessageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_message_count");
                            final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                            final int _cursorIndexOfLocalDeleteTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "local_delete_timestamp");
                            final int _cursorIndexOfDeleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_at");
                            final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                            final int _cursorIndexOfUnopenedRedEnvelopeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unopened_red_envelope_count");
                            final int _cursorIndexOfFirstUnopenedRedEnvelopeMessageId =
                                    CursorUtil.getColumnIndexOrThrow(_cursor, "first_unopened_red_envelope_message_id");

                            final GroupEntity _result;
                            // An empty result leaves moveToFirst false and leads to the null
                            // result below.
                            if (_cursor.moveToFirst()) {
                                final long _tmpId;

                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final LocalDateTime _tmpUpdateAt;
                                final String _tmp;

                                _tmp = _cursor.isNull(_cursorIndexOfUpdateAt) ? null : _cursor.getString(_cursorIndexOfUpdateAt);
                                _tmpUpdateAt = (EnumLookup.parseJsonNode(_tmp));

                                final LocalDateTime _tmpCreateAt;
                                final String _tmp_1;
                                _tmp_1 = _cursor.isNull(_cursorIndexOfCreateAt) ? null : _cursor.getString(_cursorIndexOfCreateAt);
                                _tmpCreateAt = (EnumLookup.parseJsonNode(_tmp_1));
                                final String _tmpGroupId;
                                _tmpGroupId = _cursor.isNull(_cursorIndexOfGroupId) ? null : _cursor.getString(_cursorIndexOfGroupId);
                                final GroupType _tmpGroupType;
                                final String _tmp_2;
                                _tmp_2 = _cursor.isNull(_cursorIndexOfGroupType) ? null : _cursor.getString(_cursorIndexOfGroupType);
                                _tmpGroupType = EnumLookup.findGroupType(_tmp_2);
                                final String _tmpTitle;
                                _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                                final String _tmpAvatar;
                                _tmpAvatar = _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar);
                                final String _tmpAvatarThumbnail;
                                _tmpAvatarThumbnail = _cursor.isNull(_cursorIndexOfAvatarThumbnail) ? null : _cursor.getString(_cursorIndexOfAvatarThumbnail);
                                final String _tmpWallpaper;
                                _tmpWallpaper = _cursor.isNull(_cursorIndexOfWallpaper) ? null : _cursor.getString(_cursorIndexOfWallpaper);
                                final String _tmpLatestMessageId;

                                _tmpLatestMessageId = _cursor.isNull(_cursorIndexOfLatestMessageId) ? null : _cursor.getString(_cursorIndexOfLatestMessageId);

                                final String _tmpLastViewedMessageId;

                                _tmpLastViewedMessageId = _cursor.isNull(_cursorIndexOfLastViewedMessageId) ? null : _cursor.getString(_cursorIndexOfLastViewedMessageId);

                                final String _tmpLocalProcessedStartMessageId;

                                _tmpLocalProcessedStartMessageId =
                                        _cursor.isNull(_cursorIndexOfLocalProcessedStartMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedStartMessageId);

                                final String _tmpLocalProcessedEndMessageId;

                                _tmpLocalProcessedEndMessageId = _cursor.isNull(_cursorIndexOfLocalProcessedEndMessageId) ? null : _cursor.getString(_cursorIndexOfLocalProcessedEndMessageId);

                                final String _tmpLastReadMessageId;
                                final String _tmp_3;
                                _tmp_3 = _cursor.isNull(_cursorIndexOfLastReadMessageId) ? null : _cursor.getString(_cursorIndexOfLastReadMessageId);
                                _tmpLastReadMessageId = (_tmp_3);
                                final String _tmpDraftMessage;
                                final String _tmp_4;
                                _tmp_4 = _cursor.isNull(_cursorIndexOfDraftMessage) ? null : _cursor.getString(_cursorIndexOfDraftMessage);
                                _tmpDraftMessage = _tmp_4;
                                final boolean _tmpMuted;
                                final int _tmp_5;
                                // Any non-zero stored value is read as muted.
                                _tmp_5 = _cursor.getInt(_cursorIndexOfMuted);
                                _tmpMuted = _tmp_5 != 0;
                                final int _tmpUnreadMessageCount;

                                _tmpUnreadMessageCount = _cursor.getInt(_cursorIndexOfUnreadMessageCount);

                                final int _tmpMemberCount;

                                _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);

                                final LocalDateTime _tmpLocalDeleteTimestamp;
                                final String _tmp_6;

                                _tmp_6 = _cursor.isNull(_cursorIndexOfLocalDeleteTimestamp) ? null : _cursor.getString(_cursorIndexOfLocalDeleteTimestamp);
                                _tmpLocalDeleteTimestamp = EnumLookup.parseJsonNode(_tmp_6);
                                final LocalDateTime _tmpDeleteAt;

                                final String _tmp_7;
                                _tmp_7 = _cursor.isNull(_cursorIndexOfDeleteAt) ? null : _cursor.getString(_cursorIndexOfDeleteAt);
                                _tmpDeleteAt = (EnumLookup.parseJsonNode(_tmp_7));
                                final boolean _tmpHidden;
                                final int _tmp_8;
                                _tmp_8 = _cursor.getInt(_cursorIndexOfHidden);
                                _tmpHidden = _tmp_8 != 0;
                                final int _tmpUnopenedRedEnvelopeCount;
                                _tmpUnopenedRedEnvelopeCount = _cursor.getInt(_cursorIndexOfUnopenedRedEnvelopeCount);
                                final String _tmpFirstUnopenedRedEnvelopeMessageId;
                                final String _tmp_9;
                                _tmp_9 = _cursor.isNull(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId) ? null : _cursor.getString(_cursorIndexOfFirstUnopenedRedEnvelopeMessageId);
                                _tmpFirstUnopenedRedEnvelopeMessageId = (_tmp_9);
                                _result =
                                        new GroupEntity(
                                                _tmpId,
                                                _tmpUpdateAt,
                                                _tmpCreateAt,
                                                _tmpGroupId,
                                                _tmpGroupType,
                                                _tmpTitle,
                                                _tmpAvatar,
                                                _tmpAvatarThumbnail,
                                                _tmpWallpaper,
                                                _tmpLatestMessageId,
                                                _tmpLastViewedMessageId,
                                                _tmpLocalProcessedStartMessageId,
                                                _tmpLocalProcessedEndMessageId,
                                                _tmpLastReadMessageId,
                                                _tmpDraftMessage,
                                                _tmpMuted,
                                                _tmpUnreadMessageCount,
                                                _tmpMemberCount,
                                                _tmpLocalDeleteTimestamp,
                                                _tmpDeleteAt,
                                                _tmpHidden,
                                                _tmpUnopenedRedEnvelopeCount,
                                                _tmpFirstUnopenedRedEnvelopeMessageId);
                            } else {

                                // No group with that group_id is stored.
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                            // Released right after the read, since a one-shot query never runs
                            // again.
                            _statement.release();
                        }
                    }
                }, continuation);
    }

    /**
     * Returns an empty list, so no type-converter classes are reported for this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
