/*
 * Stores rows of the `transceivers` table, each linking a group_id to a user_id, and looks them up
 * by id, by group and user together, or by a single key. Writes go through three adapters built in
 * the constructor on __db. The by-key reads differ in which columns the key is compared with:
 * getSettingsForKey and its observer check both group_id and user_id, while getAllSettingsForKey
 * checks group_id only. Every list read sorts newest update_at first, breaking ties by the larger
 * _id.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.TransceiverEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** PersonalizedSettingDao over the `transceivers` table (PelbeBexDatabase_Impl.getPersonalizedSettingDao builds it); a key is a group id or a user id. */
public final class UserPersonalizedSettingDao_Impl extends PersonalizedSettingDao {
  /**
   * The table list watched by observeSettingsForKey.
   */
  private static final String[] TABLES = new String[] {"transceivers"};

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TransceiverEntity> __insertionAdapterOfTransceiverEntity;

  public final EntityDeletionOrUpdateAdapter<TransceiverEntity> __deletionAdapterOfTransceiverEntity;

  public final EntityDeletionOrUpdateAdapter<TransceiverEntity> __updateAdapterOfTransceiverEntity;

  public UserPersonalizedSettingDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert and update both bind through bindTransceiver, so they share one column order.
    this.__insertionAdapterOfTransceiverEntity = new EntityInsertionAdapter<TransceiverEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("transceivers", TRANSCEIVER_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransceiverEntity value) {
        bindTransceiver(statement, value);
      }
    };
    this.__deletionAdapterOfTransceiverEntity = deletionAdapter(__db, "transceivers");
    this.__updateAdapterOfTransceiverEntity = new EntityDeletionOrUpdateAdapter<TransceiverEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("transceivers", TRANSCEIVER_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransceiverEntity value) {
        bindTransceiver(statement, value);
        // Index 11 must be the row-id placeholder that follows the ones bindTransceiver fills from
        // TRANSCEIVER_COLUMNS, so it must change whenever that column list does.
        statement.bindLong(11, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEntity(final TransceiverEntity entity, final Continuation<? super Long> continuation) {
    // The new row id comes back through the continuation.
    return insert(__db, __insertionAdapterOfTransceiverEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends TransceiverEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfTransceiverEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final TransceiverEntity entity, final Continuation<? super Unit> continuation) {
    // The single entity is wrapped in a list so that it shares the batch update path.
    return handleUnit(__db, __updateAdapterOfTransceiverEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends TransceiverEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfTransceiverEntity, entities, continuation);
  }

  @Override
  public Object delete(final TransceiverEntity entity, final Continuation<? super Integer> continuation) {
    // handle passes an Integer back to the caller.
    return handle(__db, __deletionAdapterOfTransceiverEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends TransceiverEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfTransceiverEntity, entities, continuation);
  }

  @Override
  public Object findSetting(final String key, final String userId, final Continuation<? super TransceiverEntity> continuation) {
    // The key is compared with group_id only and userId with user_id, and at most one row is
    // returned.
    return first(__db, query("SELECT * FROM transceivers WHERE group_id = ? AND user_id = ? LIMIT 1", key, userId), EntityCursorConverters::transceiver, continuation);
  }

  @Override
  public Object getSettingById(final long id, final Continuation<? super TransceiverEntity> continuation) {
    // Looks up by the numeric _id row key, returning at most one row.
    return first(__db, query("SELECT * FROM transceivers WHERE _id = ? LIMIT 1", id), EntityCursorConverters::transceiver, continuation);
  }

  @Override
  public Object getSettingsForKey(final String key, final Continuation<? super List<TransceiverEntity>> continuation) {
    // The key is bound twice, once for each placeholder. For example, key g1 returns both the rows
    // whose group_id is g1 and the rows whose user_id is g1, in a single list.
    return list(__db, query("SELECT * FROM transceivers WHERE group_id = ? OR user_id = ? ORDER BY update_at DESC, _id DESC", key, key), EntityCursorConverters::transceiver, continuation);
  }

  @Override
  public Flow<List<TransceiverEntity>> observeSettingsForKey(final String key) {
    // Runs the same query as getSettingsForKey and re-emits whenever transceivers changes.
    return observeList(__db, TABLES, query("SELECT * FROM transceivers WHERE group_id = ? OR user_id = ? ORDER BY update_at DESC, _id DESC", key, key), EntityCursorConverters::transceiver);
  }

  @Override
  public Object getAllSettingsForKey(final String key, final Continuation<? super List<TransceiverEntity>> continuation) {
    // Compares the key with group_id only, so rows that match only on user_id are not returned,
    // unlike in getSettingsForKey.
    return list(__db, query("SELECT * FROM transceivers WHERE group_id = ? ORDER BY update_at DESC, _id DESC", key), EntityCursorConverters::transceiver, continuation);
  }
}
