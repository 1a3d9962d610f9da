/*
 * Stores group announcements in `group_announcements` and serves them per group. Hidden
 * announcements are not deleted: a flag marks them. The observing, first and count queries skip
 * hidden rows, while the lookups by message id include them. Writes go through three adapters
 * built in the constructor. Reads go through the first and list helpers with an
 * EntityCursorConverters function. observeAnnouncements is the complex path: inside one
 * transaction it reads the announcements, then the group, then the transceivers those
 * announcements reference, and stitches them into combined rows. findByGroupIdIn is the one
 * blocking method, and it releases its own statement.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.GroupAnnouncementEntity;
import app.chat.entity.GroupEntity;
import app.chat.entity.TransceiverEntity;
import app.pelbebex.core.data.db.model.GroupAnnouncementWithGroupAndTransceiverEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** GroupAnnouncementDao over the `group_announcements` table (PelbeBexDatabase_Impl.getGroupAnnouncementDao builds it). */
public final class MessageFtsDao_Impl extends GroupAnnouncementDao {
  private static final String[] TABLES = new String[] {"group_announcements"};

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<GroupAnnouncementEntity> __insertionAdapterOfGroupAnnouncementEntity;

  public final EntityDeletionOrUpdateAdapter<GroupAnnouncementEntity> __deletionAdapterOfGroupAnnouncementEntity;

  public final EntityDeletionOrUpdateAdapter<GroupAnnouncementEntity> __updateAdapterOfGroupAnnouncementEntity;

  public MessageFtsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Both the insert and the update adapters bind through bindAnnouncement, so the two keep the
    // same column order.
    this.__insertionAdapterOfGroupAnnouncementEntity = new EntityInsertionAdapter<GroupAnnouncementEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("group_announcements", ANNOUNCEMENT_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupAnnouncementEntity value) {
        bindAnnouncement(statement, value);
      }
    };
    // The delete adapter is built by the helper from the table name alone.
    this.__deletionAdapterOfGroupAnnouncementEntity = deletionAdapter(__db, "group_announcements");
    this.__updateAdapterOfGroupAnnouncementEntity = new EntityDeletionOrUpdateAdapter<GroupAnnouncementEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("group_announcements", ANNOUNCEMENT_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupAnnouncementEntity value) {
        bindAnnouncement(statement, value);
        // Index 50 is the row-id placeholder that follows the ones bindAnnouncement fills from
        // ANNOUNCEMENT_COLUMNS. It has to move whenever that column list changes.
        statement.bindLong(50, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEntity(final GroupAnnouncementEntity entity, final Continuation<? super Long> continuation) {
    // The inserted row id comes back through the continuation, as the suspend signature requires.
    return insert(__db, __insertionAdapterOfGroupAnnouncementEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends GroupAnnouncementEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfGroupAnnouncementEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final GroupAnnouncementEntity entity, final Continuation<? super Unit> continuation) {
    // The single entity is wrapped in a list so that it shares the batch update path.
    return handleUnit(__db, __updateAdapterOfGroupAnnouncementEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends GroupAnnouncementEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfGroupAnnouncementEntity, entities, continuation);
  }

  @Override
  public Object delete(final GroupAnnouncementEntity entity, final Continuation<? super Integer> continuation) {
    // Deletion goes through handle rather than handleUnit because the caller expects an Integer
    // back.
    return handle(__db, __deletionAdapterOfGroupAnnouncementEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends GroupAnnouncementEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfGroupAnnouncementEntity, entities, continuation);
  }

  /** The group's shown announcements, newest first, each with its group and the transceiver that sent it. */
  @Override
  public Flow<List<GroupAnnouncementWithGroupAndTransceiverEntity>> observeAnnouncements(final String groupId) {
    // This statement is built once per flow and reused on every re-run of the callable. It is
    // released only in finalize below, never after a single run.
    final RoomSQLiteQuery _statement = query("SELECT * FROM group_announcements WHERE announcement_group_id = ? AND hidden = 0 ORDER BY create_at DESC, _id DESC", groupId);
    // The true argument runs call inside a transaction. The three table names make the flow re-run
    // whenever announcements, groups or transceivers change, not only announcements.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"group_announcements", "groups", "transceivers"}, new Callable<List<GroupAnnouncementWithGroupAndTransceiverEntity>>() {
      @Override
      public List<GroupAnnouncementWithGroupAndTransceiverEntity> call() throws Exception {
        // The explicit transaction makes the announcements, the group and the transceivers come
        // from one consistent snapshot across three separate queries.
        __db.beginTransaction();
        try {
          final List<GroupAnnouncementEntity> _announcements = readList(__db, _statement, EntityCursorConverters::announcement);
          // This group query is created fresh on each run and released in its own finally block,
          // even if reading it throws.
          final RoomSQLiteQuery _groupQuery = query("SELECT * FROM groups WHERE group_id = ?", groupId);
          final GroupEntity _group;
          try {
            _group = readFirst(__db, _groupQuery, EntityCursorConverters::group);
          } finally {
            _groupQuery.release();
          }
          // The set keeps each transceiver id only once, so every sender is fetched a single time.
          // For example, announcements with ids 5, 5 and 9 give the set {5, 9}, and one lookup for
          // two ids.
          final Set<Long> _ids = new HashSet<Long>();
          for (GroupAnnouncementEntity a : _announcements) {
            _ids.add(a.getAnnouncement().getTransceiverId());
          }
          final List<TransceiverEntity> _transceivers = transceiversByIds(__db, _ids);
          final List<GroupAnnouncementWithGroupAndTransceiverEntity> _result = new ArrayList<GroupAnnouncementWithGroupAndTransceiverEntity>(_announcements.size());
          // Each announcement is paired, in query order, with the shared group and with its own
          // sender, which is found in the fetched list.
          for (GroupAnnouncementEntity a : _announcements) {
            _result.add(new GroupAnnouncementWithGroupAndTransceiverEntity(a, _group, findTransceiver(_transceivers, a.getAnnouncement().getTransceiverId())));
          }
          // The transaction is marked successful only after the whole result is built. If an
          // exception is thrown, this step is skipped before endTransaction.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Releases the reused statement when the callable is garbage-collected, because call
        // itself never releases it.
        _statement.release();
      }
    });
  }

  /** announcementId is the announced message's message_id. */
  @Override
  public Object findGroup(final String groupId, final String announcementId, final Continuation<? super GroupAnnouncementEntity> continuation) {
    // There is no hidden filter here, so hidden announcements are found as well.
    return first(__db, query("SELECT * FROM group_announcements WHERE announcement_group_id = ? AND announcement_message_id = ?", groupId, announcementId), EntityCursorConverters::announcement, continuation);
  }

  @Override
  public Object removeAnnouncement(final String groupId, final String announcementId, final boolean hidden, final Continuation<? super Unit> continuation) {
    // Only sets the hidden flag and never deletes the row. Passing false makes an announcement
    // show again in the queries that filter on hidden = 0.
    return write(__db, "UPDATE group_announcements SET hidden = ? WHERE announcement_group_id = ? AND announcement_message_id = ?", new Object[] {hidden, groupId, announcementId}, continuation);
  }

  @Override
  public List<GroupAnnouncementEntity> findByGroupIdIn(final String groupId, final List<String> ids) {
    // This method blocks instead of suspending. args binds groupId first and then the ids,
    // matching the placeholder order; hidden rows are included.
    final RoomSQLiteQuery _statement = query(expand("SELECT * FROM group_announcements WHERE announcement_group_id = ? AND announcement_message_id IN (?*)", ids.size()), args(groupId, ids));
    // Fails straight away if this is called inside a suspending transaction, where this blocking
    // read must not run.
    __db.assertNotSuspendingTransaction();
    try {
      return readList(__db, _statement, EntityCursorConverters::announcement);
    } finally {
      // Released in finally so the statement is freed even if reading it throws.
      _statement.release();
    }
  }

  @Override
  public Object findFirstByGroupId(final String groupId, final Continuation<? super GroupAnnouncementEntity> continuation) {
    // Returns the oldest shown announcement. When two rows share create_at, the smaller _id wins,
    // which mirrors the newest-first order in observeAnnouncements.
    return first(__db, query("SELECT * FROM group_announcements WHERE announcement_group_id = ? AND hidden = 0 ORDER BY create_at ASC, _id ASC LIMIT 1", groupId), EntityCursorConverters::announcement, continuation);
  }

  @Override
  public Object countAnnouncements(final String groupId, final Continuation<? super Integer> continuation) {
    // COUNT(*) yields a single row with a single column, read at index 0; hidden rows are not
    // counted.
    return first(__db, query("SELECT COUNT(*) FROM group_announcements WHERE announcement_group_id = ? AND hidden = 0", groupId), c -> c.getInt(0), continuation);
  }
}
