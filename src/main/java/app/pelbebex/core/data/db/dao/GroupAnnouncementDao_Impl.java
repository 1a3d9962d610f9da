/*
 * Reads and writes user_roles rows as UserRoleEntity objects for GroupTransceiverDao, passing each
 * operation and the RoomDatabase to the shared helpers in EntityCursorConverters. Writes go
 * through three adapters that the constructor builds once and every call reuses. Reads either run
 * once as suspend calls or return Flows that re-run their query whenever user_roles changes.
 * Lookups by user, by group or by both take the newest row by update_at, so a user with several
 * rows resolves to one.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.UserRoleEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** GroupTransceiverDao over the `user_roles` table (PelbeBexDatabase_Impl.getGroupTransceiverDao builds it); a key is a user id. */
public final class GroupAnnouncementDao_Impl extends GroupTransceiverDao {
  /**
   * Table names passed to every observe call; a write to any of them makes the Flow query again.
   */
  private static final String[] TABLES = new String[] {"user_roles"};

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UserRoleEntity> __insertionAdapterOfUserRoleEntity;

  public final EntityDeletionOrUpdateAdapter<UserRoleEntity> __deletionAdapterOfUserRoleEntity;

  public final EntityDeletionOrUpdateAdapter<UserRoleEntity> __updateAdapterOfUserRoleEntity;

  public GroupAnnouncementDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert and update both bind column values through bindUserRole, so they stay in step with
    // USER_ROLE_COLUMNS.
    this.__insertionAdapterOfUserRoleEntity = new EntityInsertionAdapter<UserRoleEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("user_roles", USER_ROLE_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserRoleEntity value) {
        bindUserRole(statement, value);
      }
    };
    this.__deletionAdapterOfUserRoleEntity = deletionAdapter(__db, "user_roles");
    this.__updateAdapterOfUserRoleEntity = new EntityDeletionOrUpdateAdapter<UserRoleEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("user_roles", USER_ROLE_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserRoleEntity value) {
        bindUserRole(statement, value);
        // The row id must go into the placeholder after the ones bindUserRole fills, here 8, which
        // is the update's WHERE argument; if the column count changes, this index has to move with
        // it.
        statement.bindLong(8, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEntity(final UserRoleEntity entity, final Continuation<? super Long> continuation) {
    return insert(__db, __insertionAdapterOfUserRoleEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends UserRoleEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfUserRoleEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final UserRoleEntity entity, final Continuation<? super Unit> continuation) {
    // Both update methods use the same adapter call, with a single entity wrapped in a one-element
    // list; the caller learns only of completion (Unit), not a row count.
    return handleUnit(__db, __updateAdapterOfUserRoleEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends UserRoleEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfUserRoleEntity, entities, continuation);
  }

  @Override
  public Object delete(final UserRoleEntity entity, final Continuation<? super Integer> continuation) {
    // Deletes, unlike updates, resume the continuation with an Integer.
    return handle(__db, __deletionAdapterOfUserRoleEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends UserRoleEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfUserRoleEntity, entities, continuation);
  }

  /**
   * Appended to the single-row lookups so the most recently updated row comes first; on equal
   * update_at the larger _id wins, so with rows _id 3 and 5 sharing a timestamp, row 5 is
   * returned.
   */
  private static final String NEWEST = " ORDER BY update_at DESC, _id DESC";

  @Override
  public Flow<UserRoleEntity> observeTransceiver(final String userId) {
    // observeFirst emits the first row of each re-run, which with NEWEST is the user's latest role
    // row.
    return observeFirst(__db, TABLES, query("SELECT * FROM user_roles WHERE user_id = ?" + NEWEST, userId), EntityCursorConverters::userRole);
  }

  @Override
  public Object findTransceiver(final String userId, final Continuation<? super UserRoleEntity> continuation) {
    return first(__db, query("SELECT * FROM user_roles WHERE user_id = ?" + NEWEST, userId), EntityCursorConverters::userRole, continuation);
  }

  @Override
  public Flow<UserRoleEntity> observeFirstTransceiver(final String groupId) {
    return observeFirst(__db, TABLES, query("SELECT * FROM user_roles WHERE group_id = ?" + NEWEST, groupId), EntityCursorConverters::userRole);
  }

  @Override
  public Object findFirstTransceiver(final String groupId, final Continuation<? super UserRoleEntity> continuation) {
    return first(__db, query("SELECT * FROM user_roles WHERE group_id = ?" + NEWEST, groupId), EntityCursorConverters::userRole, continuation);
  }

  @Override
  public Flow<UserRoleEntity> observeByGroupIdAndKey(final String groupId, final String key) {
    // Both values must match; the user_id column is bound from key.
    return observeFirst(__db, TABLES, query("SELECT * FROM user_roles WHERE group_id = ? AND user_id = ?" + NEWEST, groupId, key), EntityCursorConverters::userRole);
  }

  @Override
  public Object findByGroupIdAndKey(final String groupId, final String key, final Continuation<? super UserRoleEntity> continuation) {
    return first(__db, query("SELECT * FROM user_roles WHERE group_id = ? AND user_id = ?" + NEWEST, groupId, key), EntityCursorConverters::userRole, continuation);
  }

  @Override
  public Object getAllByGroupId(final String groupId, final Continuation<? super List<UserRoleEntity>> continuation) {
    // There is no ORDER BY here, so rows come back in whatever order SQLite scans them, unlike
    // observeAllTransceivers.
    return list(__db, query("SELECT * FROM user_roles WHERE group_id = ?", groupId), EntityCursorConverters::userRole, continuation);
  }

  @Override
  public Object deleteByGroupId(final String groupId, final Continuation<? super Unit> continuation) {
    // Removes every role row of the group in one statement; observers of user_roles are notified
    // of the change.
    return write(__db, "DELETE FROM user_roles WHERE group_id = ?", new Object[] {groupId}, continuation);
  }

  @Override
  public Flow<List<UserRoleEntity>> observeAllTransceivers(final String groupId) {
    return observeList(__db, TABLES, query("SELECT * FROM user_roles WHERE group_id = ?" + NEWEST, groupId), EntityCursorConverters::userRole);
  }

  @Override
  public Flow<List<UserRoleEntity>> observeAllByGroupId(final String groupId) {
    // Same filter as observeAllTransceivers, but unordered.
    return observeList(__db, TABLES, query("SELECT * FROM user_roles WHERE group_id = ?", groupId), EntityCursorConverters::userRole);
  }
}
