/*
 * Keeps emoji reactions in the `emojis` table and reads the setting-override and settings-by-key
 * data that the ChatLocalSource base declares. The constructor builds one insert adapter, one
 * delete adapter and one update adapter, all tied to the same __db. Each write method passes an
 * entity, or a list of them, through one of these adapters by way of a helper that also takes the
 * Kotlin continuation, so every call runs as a suspend function. Each read builds a query with
 * bound arguments and hands it to list, first or observeList, along with an EntityCursorConverters
 * function that turns one cursor row into one entity.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.EmojiEntity;
import app.chat.entity.TransceiverEntity;
import app.chat.entity.UserPersonalizedSettingEntity;
import app.pelbebex.core.data.db.model.EmojiWithUserEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** ChatLocalSource over the `emojis` table (PelbeBexDatabase_Impl.getChatLocalSource builds it). */
public final class GroupFtsDao_Impl extends ChatLocalSource {
  private static final String[] TABLES = new String[] {"emojis"};

  /**
   * Database that every adapter and query in this class runs against; it is set once in the
   * constructor.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<EmojiEntity> __insertionAdapterOfEmojiEntity;

  public final EntityDeletionOrUpdateAdapter<EmojiEntity> __deletionAdapterOfEmojiEntity;

  public final EntityDeletionOrUpdateAdapter<EmojiEntity> __updateAdapterOfEmojiEntity;

  public GroupFtsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter uses the same bindEmoji as the update adapter, so inserts and updates
    // bind the same columns in the same order.
    this.__insertionAdapterOfEmojiEntity = new EntityInsertionAdapter<EmojiEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("emojis", EMOJI_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmojiEntity value) {
        bindEmoji(statement, value);
      }
    };
    // Unlike the other two adapters, the delete adapter comes from the deletionAdapter helper and
    // is built from the table name alone.
    this.__deletionAdapterOfEmojiEntity = deletionAdapter(__db, "emojis");
    this.__updateAdapterOfEmojiEntity = new EntityDeletionOrUpdateAdapter<EmojiEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("emojis", EMOJI_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmojiEntity value) {
        bindEmoji(statement, value);
        // Index 7 must be the row-id placeholder in the statement that updateSql builds from
        // EMOJI_COLUMNS. If a column is added to or removed from that list, this number has to
        // change with it.
        statement.bindLong(7, value.getId());
      }
    };
  }

  /**
   * Empty: this implementation needs no type converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The Object return type is how a Kotlin suspend function appears from Java; the inserted row id
   * comes back through the continuation.
   */
  @Override
  public Object insertEntity(final EmojiEntity entity, final Continuation<? super Long> continuation) {
    return insert(__db, __insertionAdapterOfEmojiEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends EmojiEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfEmojiEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final EmojiEntity entity, final Continuation<? super Unit> continuation) {
    // A single entity is wrapped in a singleton list so that the single and the batch update share
    // one path through handleUnit.
    return handleUnit(__db, __updateAdapterOfEmojiEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends EmojiEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfEmojiEntity, entities, continuation);
  }

  @Override
  public Object delete(final EmojiEntity entity, final Continuation<? super Integer> continuation) {
    // Unlike handleUnit, handle passes an Integer result back to the caller, as the Continuation
    // type requires.
    return handle(__db, __deletionAdapterOfEmojiEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends EmojiEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfEmojiEntity, entities, continuation);
  }

  @Override
  public Object getSettingOverrides(final Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
    // The one-shot and the observing variants use the same SETTING_OVERRIDES text. Only the
    // observing one also takes SETTING_OVERRIDES_TABLES, the tables that it watches.
    return list(__db, query(SETTING_OVERRIDES), EntityCursorConverters::personalizedSetting, continuation);
  }

  @Override
  public Flow<List<UserPersonalizedSettingEntity>> observeSettingOverrides() {
    return observeList(__db, SETTING_OVERRIDES_TABLES, query(SETTING_OVERRIDES), EntityCursorConverters::personalizedSetting);
  }

  @Override
  public Object getSettingsByKeys(final List<String> keys, final Continuation<? super List<TransceiverEntity>> continuation) {
    // SETTINGS_BY_KEYS is expanded for keys.size() values and the keys themselves become the bind
    // arguments, so the number of placeholders always matches the number of arguments.
    return list(__db, query(expand(SETTINGS_BY_KEYS, keys.size()), keys.toArray()), EntityCursorConverters::transceiver, continuation);
  }

  @Override
  public Flow<List<TransceiverEntity>> observeSettingsByKeys(final List<String> keys) {
    return observeList(__db, SETTINGS_BY_KEYS_TABLES, query(expand(SETTINGS_BY_KEYS, keys.size()), keys.toArray()), EntityCursorConverters::transceiver);
  }

  @Override
  public Object emojiWithUserAndMessage(final String messageId, final String userId, final Continuation<? super EmojiEntity> continuation) {
    // LIMIT 1 with no ORDER BY means that if the user has several rows on the message, which row
    // comes back is not fixed.
    return first(__db, query("SELECT * FROM emojis WHERE message_id = ? AND user_id = ? LIMIT 1", messageId, userId), EntityCursorConverters::emoji, continuation);
  }

  /** Each reaction on the message with the user who gave it; reactions of users not stored are left out. */
  @Override
  public Flow<List<EmojiWithUserEntity>> emojiWithUserEntityWithMessageIdObservable(final String messageId) {
    // The user columns carry a u_ prefix because emojis and users both have user_id and create_at;
    // PrefixCursor lets user() read the prefixed columns by their plain names. Both tables are
    // watched, so an edit to a user also re-emits the list.
    return observeList(__db, new String[] {"emojis", "users"}, query("SELECT emojis.*, users._id AS u__id, users.update_at AS u_update_at, users.create_at AS u_create_at, users.user_id AS u_user_id, users.username AS u_username, users.nickname AS u_nickname, users.avatar AS u_avatar, users.avatar_thumbnail AS u_avatar_thumbnail, users.phone AS u_phone, users.role AS u_role, users.blocked AS u_blocked, users.befriend AS u_befriend, users.note AS u_note, users.social_account AS u_social_account, users.delete_at AS u_delete_at FROM emojis INNER JOIN users ON users.user_id = emojis.user_id WHERE emojis.message_id = ? ORDER BY emojis.create_at ASC", messageId),
        c -> new EmojiWithUserEntity(emoji(c), user(new PrefixCursor(c, "u_"))));
  }

  @Override
  public Object deleteEmoji(final String messageId, final String emoji, final Continuation<? super Unit> continuation) {
    // Removes that code from the message for every user who reacted with it, not for one user
    // only.
    return write(__db, "DELETE FROM emojis WHERE message_id = ? AND code = ?", new Object[] {messageId, emoji}, continuation);
  }

  @Override
  public Object deleteEmojis(final String messageId, final List<String> emojis, final Continuation<? super Unit> continuation) {
    // args puts messageId first and the codes after it, which matches the placeholder order of the
    // expanded statement.
    return write(__db, expand("DELETE FROM emojis WHERE message_id = ? AND code IN (?*)", emojis.size()), args(messageId, emojis), continuation);
  }

  @Override
  public Object emojisWithMessageId(final String messageId, final Continuation<? super List<EmojiEntity>> continuation) {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them; the observing
    // join above sorts by create_at instead.
    return list(__db, query("SELECT * FROM emojis WHERE message_id = ?", messageId), EntityCursorConverters::emoji, continuation);
  }
}
