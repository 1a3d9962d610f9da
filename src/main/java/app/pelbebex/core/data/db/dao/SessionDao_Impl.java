/*
 * Stores users in the `users` table and looks them up by row id, by user id, by lists of either,
 * or by group membership through `transceivers`. It also serves the setting-override and
 * settings-by-key reads that the GroupDao base declares. Writes go through three adapters built in
 * the constructor, all sharing __db. Reads hand a query and the user converter to list, first or
 * observeList. The observers pass TABLES, so they follow changes to `users` alone.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.TransceiverEntity;
import app.chat.entity.UserEntity;
import app.chat.entity.UserPersonalizedSettingEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** GroupDao over the `users` table (PelbeBexDatabase_Impl.getGroupDao builds it). */
public final class SessionDao_Impl extends GroupDao {
  /**
   * The table list watched by the users-only observers below.
   */
  private static final String[] TABLES = new String[] {"users"};

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  public final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  public final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  public SessionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert and update both bind through bindUser, so the column order is the same for both.
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("users", USER_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity value) {
        bindUser(statement, value);
      }
    };
    // The delete adapter is built from the table name alone.
    this.__deletionAdapterOfUserEntity = deletionAdapter(__db, "users");
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("users", USER_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity value) {
        bindUser(statement, value);
        // Index 16 must be the row-id placeholder after the ones bindUser fills from USER_COLUMNS.
        // It has to shift whenever that column list changes.
        statement.bindLong(16, value.getId());
      }
    };
  }

  /**
   * Empty: no type converter classes are needed here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEntity(final UserEntity entity, final Continuation<? super Long> continuation) {
    // The new row id comes back through the continuation.
    return insert(__db, __insertionAdapterOfUserEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends UserEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfUserEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final UserEntity entity, final Continuation<? super Unit> continuation) {
    // The single entity is wrapped in a list so that it shares the batch update path.
    return handleUnit(__db, __updateAdapterOfUserEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends UserEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfUserEntity, entities, continuation);
  }

  @Override
  public Object delete(final UserEntity entity, final Continuation<? super Integer> continuation) {
    // Deletion passes an Integer back, which is why it uses handle instead of handleUnit.
    return handle(__db, __deletionAdapterOfUserEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends UserEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfUserEntity, entities, continuation);
  }

  @Override
  public Object getSettingOverrides(final Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
    // The get and observe variants share the SETTING_OVERRIDES text; the observer also names
    // SETTING_OVERRIDES_TABLES as the tables it watches.
    return list(__db, query(SETTING_OVERRIDES), EntityCursorConverters::personalizedSetting, continuation);
  }

  @Override
  public Flow<List<UserPersonalizedSettingEntity>> observeSettingOverrides() {
    return observeList(__db, SETTING_OVERRIDES_TABLES, query(SETTING_OVERRIDES), EntityCursorConverters::personalizedSetting);
  }

  @Override
  public Object getSettingsByKeys(final List<String> keys, final Continuation<? super List<TransceiverEntity>> continuation) {
    // The query is expanded for keys.size() values and the keys fill those values, so the two
    // counts always match.
    return list(__db, query(expand(SETTINGS_BY_KEYS, keys.size()), keys.toArray()), EntityCursorConverters::transceiver, continuation);
  }

  @Override
  public Flow<List<TransceiverEntity>> observeSettingsByKeys(final List<String> keys) {
    return observeList(__db, SETTINGS_BY_KEYS_TABLES, query(expand(SETTINGS_BY_KEYS, keys.size()), keys.toArray()), EntityCursorConverters::transceiver);
  }

  @Override
  public Object getByGroupId(final String groupId, final Continuation<? super List<UserEntity>> continuation) {
    // The inner join through transceivers means a user with several transceiver rows in the group
    // comes back once for each row. Users with no such row are left out.
    return list(__db, query("SELECT users.* FROM users INNER JOIN transceivers ON transceivers.user_id = users.user_id WHERE transceivers.group_id = ?", groupId), EntityCursorConverters::user, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<UserEntity>> continuation) {
    // There is no ORDER BY, so rows come back in the order SQLite returns them.
    return list(__db, query("SELECT * FROM users"), EntityCursorConverters::user, continuation);
  }

  @Override
  public Flow<List<UserEntity>> observeAll() {
    // Watches only users, so changes to transceivers do not re-emit this list.
    return observeList(__db, TABLES, query("SELECT * FROM users"), EntityCursorConverters::user);
  }

  @Override
  public Object getById(final long id, final Continuation<? super UserEntity> continuation) {
    // Matches the numeric _id row key; getByUserId matches the user_id string column instead.
    return first(__db, query("SELECT * FROM users WHERE _id = ?", id), EntityCursorConverters::user, continuation);
  }

  @Override
  public Object getByUserId(final String userId, final Continuation<? super UserEntity> continuation) {
    return first(__db, query("SELECT * FROM users WHERE user_id = ?", userId), EntityCursorConverters::user, continuation);
  }

  @Override
  public Flow<UserEntity> observeByUserId(final String userId) {
    // Re-emits whenever users changes, including changes to other users' rows.
    return observeFirst(__db, TABLES, query("SELECT * FROM users WHERE user_id = ?", userId), EntityCursorConverters::user);
  }

  @Override
  public Object getByIds(final List<Long> ids, final Continuation<? super List<UserEntity>> continuation) {
    // ids.size() sizes the IN list and ids.toArray() supplies one argument per id. An id with no
    // matching row is simply absent from the result, and the order is not fixed.
    return list(__db, query(expand("SELECT * FROM users WHERE _id IN (?*)", ids.size()), ids.toArray()), EntityCursorConverters::user, continuation);
  }

  @Override
  public Object getByUserIds(final List<String> userIds, final Continuation<? super List<UserEntity>> continuation) {
    return list(__db, query(expand("SELECT * FROM users WHERE user_id IN (?*)", userIds.size()), userIds.toArray()), EntityCursorConverters::user, continuation);
  }

  @Override
  public Object fetchAll(final Continuation<? super List<UserEntity>> continuation) {
    // Runs the same query as getAll.
    return list(__db, query("SELECT * FROM users"), EntityCursorConverters::user, continuation);
  }

  @Override
  public Flow<List<UserEntity>> observeEntities() {
    // Runs the same query and watches the same table as observeAll.
    return observeList(__db, TABLES, query("SELECT * FROM users"), EntityCursorConverters::user);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> continuation) {
    // Deletes every row in users. No arguments are bound, hence the empty array.
    return write(__db, "DELETE FROM users", new Object[0], continuation);
  }
}
