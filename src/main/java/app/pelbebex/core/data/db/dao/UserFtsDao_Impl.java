/*
 * Stores group blacklist entries in `blacklists` and looks them up per group or per group and
 * user. observeGroupUsers also joins each entry with its stored user. The class also serves the
 * setting-override and settings-by-key reads that the BlacklistDao base declares. Writes go
 * through three adapters built in the constructor on __db. Reads hand a query and an
 * EntityCursorConverters function to list, first or observeList.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.BlacklistEntity;
import app.chat.entity.TransceiverEntity;
import app.chat.entity.UserPersonalizedSettingEntity;
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** BlacklistDao over the `blacklists` table (PelbeBexDatabase_Impl.getBlacklistDao builds it). */
public final class UserFtsDao_Impl extends BlacklistDao {
  /**
   * The table list watched by observeByGroupId.
   */
  private static final String[] TABLES = new String[] {"blacklists"};

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BlacklistEntity> __insertionAdapterOfBlacklistEntity;

  public final EntityDeletionOrUpdateAdapter<BlacklistEntity> __deletionAdapterOfBlacklistEntity;

  public final EntityDeletionOrUpdateAdapter<BlacklistEntity> __updateAdapterOfBlacklistEntity;

  public UserFtsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert and update both bind through bindBlacklist, so they share one column order.
    this.__insertionAdapterOfBlacklistEntity = new EntityInsertionAdapter<BlacklistEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("blacklists", BLACKLIST_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlacklistEntity value) {
        bindBlacklist(statement, value);
      }
    };
    // The delete adapter is built from the table name alone.
    this.__deletionAdapterOfBlacklistEntity = deletionAdapter(__db, "blacklists");
    this.__updateAdapterOfBlacklistEntity = new EntityDeletionOrUpdateAdapter<BlacklistEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("blacklists", BLACKLIST_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BlacklistEntity value) {
        bindBlacklist(statement, value);
        // Index 6 must be the row-id placeholder that follows the ones bindBlacklist fills from
        // BLACKLIST_COLUMNS, so it must change whenever that column list does.
        statement.bindLong(6, value.getId());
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
  public Object insertEntity(final BlacklistEntity entity, final Continuation<? super Long> continuation) {
    // The new row id comes back through the continuation.
    return insert(__db, __insertionAdapterOfBlacklistEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends BlacklistEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfBlacklistEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final BlacklistEntity entity, final Continuation<? super Unit> continuation) {
    // The single entity is wrapped in a list so that it shares the batch update path.
    return handleUnit(__db, __updateAdapterOfBlacklistEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends BlacklistEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfBlacklistEntity, entities, continuation);
  }

  @Override
  public Object delete(final BlacklistEntity entity, final Continuation<? super Integer> continuation) {
    // handle passes an Integer back, unlike the Unit result of handleUnit.
    return handle(__db, __deletionAdapterOfBlacklistEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends BlacklistEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfBlacklistEntity, entities, continuation);
  }

  @Override
  public Object getSettingOverrides(final Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
    // SETTING_OVERRIDES is shared with the observer below, which also names the tables it watches.
    return list(__db, query(SETTING_OVERRIDES), EntityCursorConverters::personalizedSetting, continuation);
  }

  @Override
  public Flow<List<UserPersonalizedSettingEntity>> observeSettingOverrides() {
    return observeList(__db, SETTING_OVERRIDES_TABLES, query(SETTING_OVERRIDES), EntityCursorConverters::personalizedSetting);
  }

  @Override
  public Object getSettingsByKeys(final List<String> keys, final Continuation<? super List<TransceiverEntity>> continuation) {
    // The key count sizes the expanded IN list and the keys fill it, so placeholders and arguments
    // always agree.
    return list(__db, query(expand(SETTINGS_BY_KEYS, keys.size()), keys.toArray()), EntityCursorConverters::transceiver, continuation);
  }

  @Override
  public Flow<List<TransceiverEntity>> observeSettingsByKeys(final List<String> keys) {
    return observeList(__db, SETTINGS_BY_KEYS_TABLES, query(expand(SETTINGS_BY_KEYS, keys.size()), keys.toArray()), EntityCursorConverters::transceiver);
  }

  @Override
  public Object getByGroupId(final String groupId, final Continuation<? super List<BlacklistEntity>> continuation) {
    // Returns only the plain blacklist rows, without any user; see observeGroupUsers for the
    // joined form.
    return list(__db, query("SELECT * FROM blacklists WHERE group_id = ?", groupId), EntityCursorConverters::blacklist, continuation);
  }

  @Override
  public Object deleteByGroupAndUserId(final String groupId, final String userId, final Continuation<? super Unit> continuation) {
    // Deletes every row for the pair, however many there are.
    return write(__db, "DELETE FROM blacklists WHERE group_id = ? AND user_id = ?", new Object[] {groupId, userId}, continuation);
  }

  /** Each blacklist row of the group with its user; rows whose user is not stored are left out. */
  @Override
  public Flow<List<BlacklistWithUserEntity>> observeGroupUsers(final String groupId) {
    // The user columns carry a u_ prefix because blacklists and users both have user_id;
    // PrefixCursor lets user() read them by their plain names. Both tables are watched, so an edit
    // to a user re-emits the list.
    return observeList(__db, new String[] {"blacklists", "users"}, query("SELECT blacklists.*, users._id AS u__id, users.update_at AS u_update_at, users.create_at AS u_create_at, users.user_id AS u_user_id, users.username AS u_username, users.nickname AS u_nickname, users.avatar AS u_avatar, users.avatar_thumbnail AS u_avatar_thumbnail, users.phone AS u_phone, users.role AS u_role, users.blocked AS u_blocked, users.befriend AS u_befriend, users.note AS u_note, users.social_account AS u_social_account, users.delete_at AS u_delete_at FROM blacklists INNER JOIN users ON users.user_id = blacklists.user_id WHERE blacklists.group_id = ?", groupId),
        c -> new BlacklistWithUserEntity(blacklist(c), user(new PrefixCursor(c, "u_"))));
  }

  @Override
  public Object getByGroupAndUser(final String groupId, final String userId, final Continuation<? super BlacklistEntity> continuation) {
    // The query has no LIMIT or ORDER BY, so if the pair has several rows, their order is not
    // fixed.
    return first(__db, query("SELECT * FROM blacklists WHERE group_id = ? AND user_id = ?", groupId, userId), EntityCursorConverters::blacklist, continuation);
  }

  @Override
  public Flow<List<BlacklistEntity>> observeByGroupId(final String groupId) {
    // Watches only blacklists, so edits to users do not re-emit this list, unlike
    // observeGroupUsers.
    return observeList(__db, TABLES, query("SELECT * FROM blacklists WHERE group_id = ?", groupId), EntityCursorConverters::blacklist);
  }
}
