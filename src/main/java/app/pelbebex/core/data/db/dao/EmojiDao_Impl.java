/*
 * Stores and reads the rows of user_personalized_settings, each linking a user_id to a
 * member_user_id with a member nickname. Every method hands its SQL or entity adapter to a helper
 * in EntityCursorConverters, which runs it as a suspend call under Room and turns rows into
 * entities with personalizedSetting. The constructor builds three adapters on the same database:
 * insert or replace, update by `_id`, and delete by `_id`. The insert and update adapters bind
 * their columns through bindPersonalizedSetting in PERSONALIZED_SETTING_COLUMNS order. Reads run
 * without a transaction, while every write runs inside one.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.UserPersonalizedSettingEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** EmojiDao over the `user_personalized_settings` table (PelbeBexDatabase_Impl.getEmojiDao builds it). */
public final class EmojiDao_Impl extends EmojiDao {
  private static final String[] TABLES = new String[] {"user_personalized_settings"};

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<UserPersonalizedSettingEntity> __insertionAdapterOfUserPersonalizedSettingEntity;

  public final EntityDeletionOrUpdateAdapter<UserPersonalizedSettingEntity> __deletionAdapterOfUserPersonalizedSettingEntity;

  public final EntityDeletionOrUpdateAdapter<UserPersonalizedSettingEntity> __updateAdapterOfUserPersonalizedSettingEntity;

  public EmojiDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPersonalizedSettingEntity = new EntityInsertionAdapter<UserPersonalizedSettingEntity>(__db) {
      @Override
      public String createQuery() {
        // With six columns the SQL ends in VALUES (nullif(?, 0),?,?,?,?,?), so slot 1 is the id.
        return insertSql("user_personalized_settings", PERSONALIZED_SETTING_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserPersonalizedSettingEntity value) {
        bindPersonalizedSetting(statement, value);
      }
    };
    // Deletes match on `_id` alone; the entity's other fields play no part.
    this.__deletionAdapterOfUserPersonalizedSettingEntity = deletionAdapter(__db, "user_personalized_settings");
    this.__updateAdapterOfUserPersonalizedSettingEntity = new EntityDeletionOrUpdateAdapter<UserPersonalizedSettingEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("user_personalized_settings", PERSONALIZED_SETTING_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserPersonalizedSettingEntity value) {
        bindPersonalizedSetting(statement, value);
        // The update SQL has seven slots, six SET columns and then the `_id` of the WHERE, so the
        // id is bound a second time here. An entity whose id is not stored changes no row.
        statement.bindLong(7, value.getId());
      }
    };
  }

  /**
   * Reports that no Room type converters are needed, because times and other values are converted
   * by hand in EntityCursorConverters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEntity(final UserPersonalizedSettingEntity entity, final Continuation<? super Long> continuation) {
    // Returns the row id. An entity with id 0 reaches SQLite as a NULL `_id` through nullif, and
    // an id that is already stored replaces that row.
    return insert(__db, __insertionAdapterOfUserPersonalizedSettingEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends UserPersonalizedSettingEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfUserPersonalizedSettingEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final UserPersonalizedSettingEntity entity, final Continuation<? super Unit> continuation) {
    // A single entity is wrapped in a one-item list so that it shares the batch path of
    // updateEntities.
    return handleUnit(__db, __updateAdapterOfUserPersonalizedSettingEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends UserPersonalizedSettingEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfUserPersonalizedSettingEntity, entities, continuation);
  }

  @Override
  public Object delete(final UserPersonalizedSettingEntity entity, final Continuation<? super Integer> continuation) {
    // Returns the number of rows removed: 1 when the entity's id is stored, 0 otherwise.
    return handle(__db, __deletionAdapterOfUserPersonalizedSettingEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends UserPersonalizedSettingEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfUserPersonalizedSettingEntity, entities, continuation);
  }

  /** Deletes the settings last updated more than day days ago. */
  @Override
  public Object deleteOlderThan(final long day, final Continuation<? super Unit> continuation) {
    // julianday gives fractional days and the comparison is strict, so with day 7 a row updated
    // 7.5 days ago is deleted and one updated exactly 7 days ago stays. A NULL or unparsable
    // update_at yields NULL, and that row is kept.
    return write(__db, "DELETE FROM user_personalized_settings WHERE julianday('now') - julianday(update_at) > ?", new Object[] {day}, continuation);
  }

  /** The setting the user (first id) keeps for one member (second id). */
  @Override
  public Object statusWithIds(final String userId, final String groupId, final Continuation<? super UserPersonalizedSettingEntity> continuation) {
    // LIMIT 1 keeps this to one row even if the pair is stored twice, and with no match first
    // returns null.
    return first(__db, query("SELECT * FROM user_personalized_settings WHERE user_id = ? AND member_user_id = ? LIMIT 1", userId, groupId), EntityCursorConverters::personalizedSetting, continuation);
  }

  @Override
  public Object statusesWithIds(final String memberId, final Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
    // Every user's setting for this member, or an empty list when there is none.
    return list(__db, query("SELECT * FROM user_personalized_settings WHERE member_user_id = ?", memberId), EntityCursorConverters::personalizedSetting, continuation);
  }

  @Override
  public Object getSettingsForKey(final String userId, final Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
    // All settings kept by one user, read without a transaction, or an empty list.
    return list(__db, query("SELECT * FROM user_personalized_settings WHERE user_id = ?", userId), EntityCursorConverters::personalizedSetting, continuation);
  }
}
