/*
 * Turns SQLite rows into the chat entities and turns entities back into statement arguments. It
 * also wraps Room's coroutine and Flow runners so that each DAO method is a single call. A DAO
 * builds a RoomSQLiteQuery with query and passes it to list, first, observeList or observeFirst,
 * together with a row reader such as transceiver or message. Readers look columns up by name, but
 * binders fill slots by position in the order of the matching *_COLUMNS string, which insertSql
 * and updateSql also use. So a column list and its binder must change together. Every acquired
 * query has to be released, which the runners do for the caller.
 */
package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.BlacklistEntity;
import app.chat.entity.EmojiEntity;
import app.chat.entity.GroupAnnouncementEntity;
import app.chat.entity.GroupEntity;
import app.chat.entity.MessageEntity;
import app.chat.entity.TransceiverEntity;
import app.chat.entity.UserEntity;
import app.chat.entity.UserPersonalizedSettingEntity;
import app.chat.entity.UserRoleEntity;
import app.pelbebex.core.data.db.migrations.EnumLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.LocalDateTime;

/**
 * The entity cursor converters, statement binders and query runners shared by the DAO
 * implementations written after Room's pattern (UserFtsDao_Impl, SessionDao_Impl, GroupDao_Impl,
 * GroupFtsDao_Impl, MessageFtsDao_Impl, UserPersonalizedSettingDao_Impl, EmojiDao_Impl,
 * GroupAnnouncementDao_Impl). Column names follow PelbeBexDatabase_Impl.createAllTables.
 */
final class EntityCursorConverters {
  private EntityCursorConverters() {
  }

  /**
   * Reads the row the cursor is on. The runners position the cursor before each call, so a reader
   * that moved the cursor itself would make rows be skipped.
   */
  interface RowReader<T> {
    T read(Cursor cursor);
  }

  /** Reads the columns a join aliased with a prefix under their plain names. */
  static final class PrefixCursor extends CursorWrapper {
    private final String prefix;

    PrefixCursor(final Cursor cursor, final String prefix) {
      super(cursor);
      this.prefix = prefix;
    }

    @Override
    public int getColumnIndex(final String columnName) {
      // With prefix "announcement_", a lookup of "content" becomes "announcement_content", so the
      // readers, which find columns by name, work unchanged on prefixed rows; a name missing under
      // the prefix gives -1 as usual.
      return super.getColumnIndex(prefix + columnName);
    }

    @Override
    public int getColumnIndexOrThrow(final String columnName) {
      return super.getColumnIndexOrThrow(prefix + columnName);
    }
  }

  /**
   * Holds 45 columns. bindMessage fills exactly this order, and ANNOUNCEMENT_COLUMNS reuses the
   * list with a prefix, so a new column here needs a matching bind step and reader field.
   */
  static final String MESSAGE_COLUMNS = "`_id`,`update_at`,`create_at`,`client_message_id`,`message_id`,`group_id`,`transceiver_id`,`message_type`,`content`,`read`,`read_at`,`notified_state`,`notified_at`,`local_deleted`,`remote_deleted`,`quote_id`,`block_user_ids`,`image_id`,`image_path`,`image_url`,`image_thumbnail_url`,`system_event_type`,`system_event_target_transceiver_id`,`system_event_target_message_id`,`recommend_name`,`recommend_frequency`,`recommend_period_number`,`recommend_bet_type`,`recommend_description`,`recommend_option_text`,`recommend_option_color`,`recommend_action_icon`,`recommend_action_label`,`recommend_action_url`,`emoji_my_activate`,`emoji_thumbs_up`,`emoji_grinning_squinting_face`,`emoji_red_heart`,`emoji_crying_face`,`emoji_astonished_face`,`red_envelope_id`,`red_envelope_type`,`red_envelope_description`,`red_envelope_start_at`,`red_envelope_end_at`";

  // ---- query building and running ----

  /** Acquires a query and binds each argument by its type; a null argument binds NULL. */
  static RoomSQLiteQuery query(final String sql, final Object... args) {
    // The query comes from Room's shared pool, sized to the argument count, and whoever ends up
    // holding it must call release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      // SQLite arguments are 1-based, so args[0] binds to slot 1.
      bindArg(_statement, i + 1, args[i]);
    }
    return _statement;
  }

  /**
   * Booleans bind as 1 or 0 and any Number goes through longValue, so 2.9 binds as 2. Any other
   * type, such as a LocalDateTime, throws IllegalArgumentException, so times must be turned into
   * text first, as bindTime does.
   */
  static void bindArg(final SupportSQLiteProgram statement, final int index, final Object arg) {
    if (arg == null) {
      statement.bindNull(index);
    } else if (arg instanceof String) {
      statement.bindString(index, (String) arg);
    } else if (arg instanceof Boolean) {
      statement.bindLong(index, ((Boolean) arg) ? 1 : 0);
    } else if (arg instanceof Number) {
      statement.bindLong(index, ((Number) arg).longValue());
    } else {
      throw new IllegalArgumentException("Cannot bind " + arg.getClass());
    }
  }

  /** SQL with one placeholder per item in place of the first "(?*)" of the template. */
  static String expand(final String template, final int size) {
    // For size 3 the placeholders are "?,?,?", so "WHERE _id IN (?*)" becomes "WHERE _id IN
    // (?,?,?)". For size 0 the parentheses stay empty.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    StringUtil.appendPlaceholders(_stringBuilder, size);
    return template.replace("(?*)", "(" + _stringBuilder + ")");
  }

  /**
   * Flattens the arguments in slot order: first, then every element of rest, then after. A null
   * first is left out instead of bound as NULL, so args("g1", [4, 5], 10) gives ["g1", 4, 5, 10]
   * but args(null, [4], 10) gives [4, 10]. In that case the SQL must carry one placeholder fewer.
   */
  static Object[] args(final Object first, final Collection<?> rest, final Object... after) {
    final List<Object> _args = new ArrayList<Object>();
    if (first != null) {
      _args.add(first);
    }
    _args.addAll(rest);
    for (Object a : after) {
      _args.add(a);
    }
    return _args.toArray();
  }

  static <T> List<T> readList(final RoomDatabase db, final RoomSQLiteQuery statement, final RowReader<T> reader) {
    // Runs on the calling thread. The finally closes the cursor even if a reader throws, but the
    // statement is left for the caller to release.
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      // The cursor's row count sizes the list up front, so it grows no further while it is filled.
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(reader.read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  static <T> T readFirst(final RoomDatabase db, final RoomSQLiteQuery statement, final RowReader<T> reader) {
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      // Only the first row is read and any others are ignored; with no row the result is null.
      return _cursor.moveToFirst() ? reader.read(_cursor) : null;
    } finally {
      _cursor.close();
    }
  }

  static <T> Object list(final RoomDatabase db, final RoomSQLiteQuery statement, final RowReader<T> reader,
      final Continuation<? super List<T>> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs readList through CoroutinesRoom.execute without a transaction and releases the query
    // whether the read ends or fails. The Object return is how a suspend function looks from Java:
    // either the list or the suspended marker.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<T>>() {
      @Override
      public List<T> call() throws Exception {
        try {
          return readList(db, statement, reader);
        } finally {
          statement.release();
        }
      }
    }, continuation);
  }

  static <T> Object first(final RoomDatabase db, final RoomSQLiteQuery statement, final RowReader<T> reader,
      final Continuation<? super T> continuation) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Works like list but yields one entity or null; statusWithIds relies on this to return null
    // when the user keeps no setting for that member.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<T>() {
      @Override
      public T call() throws Exception {
        try {
          return readFirst(db, statement, reader);
        } finally {
          statement.release();
        }
      }
    }, continuation);
  }

  static <T> Flow<List<T>> observeList(final RoomDatabase db, final String[] tables, final RoomSQLiteQuery statement,
      final RowReader<T> reader) {
    // Room re-runs the callable whenever a table in tables is invalidated, so tables must name
    // every table the SQL reads, including those only in subqueries such as session. A table left
    // out means changes to it would not refresh the Flow.
    return CoroutinesRoom.createFlow(db, true, tables, new Callable<List<T>>() {
      @Override
      public List<T> call() throws Exception {
        // Each emission reads inside a transaction, so a query that spans several tables sees them
        // in one state.
        db.beginTransaction();
        try {
          final List<T> _result = readList(db, statement, reader);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  static <T> Flow<T> observeFirst(final RoomDatabase db, final String[] tables, final RoomSQLiteQuery statement,
      final RowReader<T> reader) {
    // Emits null while no row matches, then the matching entity once a write to one of the tables
    // produces one.
    return CoroutinesRoom.createFlow(db, true, tables, new Callable<T>() {
      @Override
      public T call() throws Exception {
        db.beginTransaction();
        try {
          final T _result = readFirst(db, statement, reader);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  /** Runs an UPDATE or DELETE with the given arguments in a transaction. */
  static Object write(final RoomDatabase db, final String sql, final Object[] args,
      final Continuation<? super Unit> continuation) {
    // Compiles a fresh statement on each call and binds args with bindArg, so the same type rules
    // apply. The count from executeUpdateDelete is not passed on, and callers get only Unit.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = db.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
          bindArg(_stmt, i + 1, args[i]);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // ---- the insert, update and delete methods every BaseEntityDao declares ----

  static <T> Object insert(final RoomDatabase db, final EntityInsertionAdapter<T> adapter, final T entity,
      final Continuation<? super Long> continuation) {
    // The adapter's SQL comes from insertSql, so an existing id is replaced rather than rejected.
    // The transaction commits only if the insert returns without throwing, and the new row id is
    // returned.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          final Long _result = adapter.insertAndReturnId(entity);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  static <T> Object insertAll(final RoomDatabase db, final EntityInsertionAdapter<T> adapter,
      final List<? extends T> entities, final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        db.beginTransaction();
        try {
          // One row id comes back per entity, in the order of entities.
          final List<Long> _result = adapter.insertAndReturnIdsList(entities);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /** Update or delete through an adapter; returns the number of rows changed. */
  static <T> Object handle(final RoomDatabase db, final EntityDeletionOrUpdateAdapter<T> adapter,
      final List<? extends T> entities, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        db.beginTransaction();
        try {
          // handleMultiple runs the adapter statement once per entity and sums the rows changed,
          // so deleting two entities when one id is no longer stored returns 1; any throw rolls
          // back all of them.
          _total += adapter.handleMultiple(entities);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  static <T> Object handleUnit(final RoomDatabase db, final EntityDeletionOrUpdateAdapter<T> adapter,
      final List<? extends T> entities, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Same as handle, but the row count is dropped so that the update methods can return
          // Unit.
          adapter.handleMultiple(entities);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  static <T> EntityDeletionOrUpdateAdapter<T> deletionAdapter(final RoomDatabase db, final String table) {
    // The adapter deletes by `_id` alone. Every value passed to it must implement
    // app.chat.entity.Identifiable, or bind throws ClassCastException.
    return new EntityDeletionOrUpdateAdapter<T>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `" + table + "` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, T value) {
        statement.bindLong(1, ((app.chat.entity.Identifiable) value).getId());
      }
    };
  }

  /** "INSERT OR REPLACE INTO `t` (`_id`,...) VALUES (nullif(?, 0),?...)" for the given columns. */
  static String insertSql(final String table, final String columns) {
    // Counts columns by splitting on commas, so six columns give nullif for the first slot and
    // five plain slots after it.
    final int count = columns.split(",").length;
    // nullif applies to the first column only, so every list passed here must start with `_id`. An
    // id of 0 becomes NULL, which for an INTEGER PRIMARY KEY makes SQLite pick a new row id, and
    // OR REPLACE overwrites a row whose key already exists.
    final StringBuilder _sb = new StringBuilder("INSERT OR REPLACE INTO `" + table + "` (" + columns + ") VALUES (nullif(?, 0)");
    for (int i = 1; i < count; i++) {
      _sb.append(",?");
    }
    return _sb.append(")").toString();
  }

  /** "UPDATE OR ABORT `t` SET `_id` = ?,... WHERE `_id` = ?"; the id is bound again after the columns. */
  static String updateSql(final String table, final String columns) {
    // Each separator becomes "` = ?,`" and a last "= ?" is added. For the six personalized-setting
    // columns that gives `_id` = ?, `create_at` = ?, and so on up to `member_nickname` = ?, WHERE
    // `_id` = ?: seven slots, so binders must bind the id again after the columns.
    return "UPDATE OR ABORT `" + table + "` SET " + columns.replace("`,`", "` = ?,`") + " = ? WHERE `_id` = ?";
  }

  // ---- column reading ----

  static String string(final Cursor c, final String column) {
    // Throws if the column is absent, and returns SQL NULL as Java null.
    final int i = CursorUtil.getColumnIndexOrThrow(c, column);
    return c.isNull(i) ? null : c.getString(i);
  }

  static long getLong(final Cursor c, final String column) {
    return c.getLong(CursorUtil.getColumnIndexOrThrow(c, column));
  }

  static int getInt(final Cursor c, final String column) {
    return c.getInt(CursorUtil.getColumnIndexOrThrow(c, column));
  }

  static boolean bool(final Cursor c, final String column) {
    // Any nonzero integer reads as true, which matches the 1 and 0 the binders write.
    return getInt(c, column) != 0;
  }

  static LocalDateTime time(final Cursor c, final String column) {
    // Times are stored as text and read back with EnumLookup.parseJsonNode, paired with the
    // toJsonString that bindTime writes.
    return EnumLookup.INSTANCE.parseJsonNode(string(c, column));
  }

  static void bindString(final SupportSQLiteStatement s, final int index, final String value) {
    // A null value binds SQL NULL instead of being passed to bindString.
    if (value == null) {
      s.bindNull(index);
    } else {
      s.bindString(index, value);
    }
  }

  static void bindTime(final SupportSQLiteStatement s, final int index, final LocalDateTime value) {
    bindString(s, index, EnumLookup.INSTANCE.toJsonString(value));
  }

  // ---- users ----

  static final String USER_COLUMNS = "`_id`,`update_at`,`create_at`,`user_id`,`username`,`nickname`,`avatar`,`avatar_thumbnail`,`phone`,`role`,`blocked`,`befriend`,`note`,`social_account`,`delete_at`";

  static UserEntity user(final Cursor c) {
    // Reads all 15 USER_COLUMNS by name, so the column order of the result set does not matter.
    return new UserEntity(getLong(c, "_id"), time(c, "update_at"), time(c, "create_at"), string(c, "user_id"),
        string(c, "username"), string(c, "nickname"), string(c, "avatar"), string(c, "avatar_thumbnail"),
        string(c, "phone"), string(c, "role"), bool(c, "blocked"), bool(c, "befriend"), string(c, "note"),
        string(c, "social_account"), time(c, "delete_at"));
  }

  static void bindUser(final SupportSQLiteStatement s, final UserEntity v) {
    // Slots 1 to 15 follow USER_COLUMNS in order, and blocked and befriend are written as 1 or 0
    // so that bool reads them back.
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getUpdateAt());
    bindTime(s, 3, v.getCreateAt());
    bindString(s, 4, v.getUserId());
    bindString(s, 5, v.getUsername());
    bindString(s, 6, v.getNickname());
    bindString(s, 7, v.getAvatar());
    bindString(s, 8, v.getAvatarThumbnail());
    bindString(s, 9, v.getPhone());
    bindString(s, 10, v.getRole());
    s.bindLong(11, v.getBlocked() ? 1 : 0);
    s.bindLong(12, v.getBefriend() ? 1 : 0);
    bindString(s, 13, v.getNote());
    bindString(s, 14, v.getSocialAccount());
    bindTime(s, 15, v.getDeleteAt());
  }

  // ---- transceivers ----

  static final String TRANSCEIVER_COLUMNS = "`_id`,`update_at`,`create_at`,`user_id`,`group_id`,`display_avatar`,`display_avatar_thumbnail`,`display_name`,`leave_at`,`delete_at`";

  static TransceiverEntity transceiver(final Cursor c) {
    // Reads the ten TRANSCEIVER_COLUMNS by name, while bindTransceiver fills slots 1 to 10 in that
    // list's order.
    return new TransceiverEntity(getLong(c, "_id"), time(c, "update_at"), time(c, "create_at"), string(c, "user_id"),
        string(c, "group_id"), string(c, "display_avatar"), string(c, "display_avatar_thumbnail"),
        string(c, "display_name"), time(c, "leave_at"), time(c, "delete_at"));
  }

  static void bindTransceiver(final SupportSQLiteStatement s, final TransceiverEntity v) {
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getUpdateAt());
    bindTime(s, 3, v.getCreateAt());
    bindString(s, 4, v.getUserId());
    bindString(s, 5, v.getGroupId());
    bindString(s, 6, v.getDisplayAvatar());
    bindString(s, 7, v.getDisplayAvatarThumbnail());
    bindString(s, 8, v.getDisplayName());
    bindTime(s, 9, v.getLeaveAt());
    bindTime(s, 10, v.getDeleteAt());
  }

  /** The transceivers whose `_id` is in ids, or an empty list for no ids. */
  static List<TransceiverEntity> transceiversByIds(final RoomDatabase db, final Collection<Long> ids) {
    // Returns before any SQL is built, so no query is acquired and the caller gets a new empty
    // list.
    if (ids.isEmpty()) {
      return new ArrayList<TransceiverEntity>();
    }
    // ids.toArray yields boxed Longs, which bindArg binds as integers; ids [3, 8] give "SELECT *
    // FROM transceivers WHERE _id IN (?,?)". Without ORDER BY, rows come back in no guaranteed
    // order relative to ids.
    final RoomSQLiteQuery _statement = query(expand("SELECT * FROM transceivers WHERE _id IN (?*)", ids.size()), ids.toArray());
    try {
      // Reads on the calling thread and releases its own query in the finally, unlike the helpers
      // that hand the query to a runner.
      return readList(db, _statement, EntityCursorConverters::transceiver);
    } finally {
      _statement.release();
    }
  }

  static TransceiverEntity findTransceiver(final List<TransceiverEntity> list, final long id) {
    // Linear scan that returns the first entity with the given `_id`, or null when the list holds
    // none.
    for (TransceiverEntity t : list) {
      if (t.getId() == id) {
        return t;
      }
    }
    return null;
  }

  // ---- groups ----

  static GroupEntity group(final Cursor c) {
    // Reads 23 fields by name. group_type is stored as text and mapped back with
    // EnumLookup.findGroupType, and muted and hidden go through bool.
    return new GroupEntity(getLong(c, "_id"), time(c, "update_at"), time(c, "create_at"), string(c, "group_id"),
        EnumLookup.INSTANCE.findGroupType(string(c, "group_type")), string(c, "title"), string(c, "avatar"),
        string(c, "avatar_thumbnail"), string(c, "wallpaper"), string(c, "latest_message_id"),
        string(c, "last_viewed_message_id"), string(c, "local_processed_start_message_id"),
        string(c, "local_processed_end_message_id"), string(c, "last_read_message_id"), string(c, "draft_message"),
        bool(c, "muted"), getInt(c, "unread_message_count"), getInt(c, "member_count"),
        time(c, "local_delete_timestamp"), time(c, "delete_at"), bool(c, "hidden"),
        getInt(c, "unopened_red_envelope_count"), string(c, "first_unopened_red_envelope_message_id"));
  }

  // ---- messages; prefix is "" for messages and "announcement_" inside group_announcements ----

  static MessageEntity message(final Cursor c, final String p) {
    // red_envelope_type is the one integer column that may be NULL. Its index is found first and
    // tested with isNull, so findRedEnvelopeType gets a null Integer instead of 0.
    final int typeIndex = CursorUtil.getColumnIndexOrThrow(c, p + "red_envelope_type");
    // Each part of the extra is rebuilt from its own columns: image; system event; recommend with
    // its nested option and action; emoji counts, with the reaction type read from
    // emoji_my_activate; and red envelope.
    final MessageEntity.Extra _extra = new MessageEntity.Extra(
        new MessageEntity.Extra.Image(string(c, p + "image_id"), string(c, p + "image_path"),
            string(c, p + "image_url"), string(c, p + "image_thumbnail_url")),
        new MessageEntity.Extra.SystemEvent(
            EnumLookup.INSTANCE.findGroupEventType(string(c, p + "system_event_type")),
            getLong(c, p + "system_event_target_transceiver_id"), string(c, p + "system_event_target_message_id")),
        new MessageEntity.Extra.Recommend(string(c, p + "recommend_name"), string(c, p + "recommend_frequency"),
            string(c, p + "recommend_period_number"), string(c, p + "recommend_bet_type"),
            new MessageEntity.Extra.Recommend.Option(string(c, p + "recommend_option_text"),
                string(c, p + "recommend_option_color")),
            string(c, p + "recommend_description"),
            new MessageEntity.Extra.Recommend.Action(string(c, p + "recommend_action_icon"),
                string(c, p + "recommend_action_label"), string(c, p + "recommend_action_url"))),
        new MessageEntity.Extra.Emoji(EnumLookup.INSTANCE.findReactionType(string(c, p + "emoji_my_activate")),
            getInt(c, p + "emoji_thumbs_up"), getInt(c, p + "emoji_grinning_squinting_face"),
            getInt(c, p + "emoji_red_heart"), getInt(c, p + "emoji_crying_face"),
            getInt(c, p + "emoji_astonished_face")),
        new MessageEntity.Extra.RedEnvelope(string(c, p + "red_envelope_id"),
            EnumLookup.INSTANCE.findRedEnvelopeType(c.isNull(typeIndex) ? null : c.getInt(typeIndex)),
            string(c, p + "red_envelope_description"), time(c, p + "red_envelope_start_at"),
            time(c, p + "red_envelope_end_at")));
    // Every lookup carries the prefix, so with "announcement_" the id column is announcement__id,
    // with two underscores. block_user_ids is one text column that EnumLookup.splitList turns into
    // a list, paired with joinList in bindMessage.
    return new MessageEntity(getLong(c, p + "_id"), time(c, p + "update_at"), time(c, p + "create_at"),
        string(c, p + "client_message_id"), string(c, p + "message_id"), string(c, p + "group_id"),
        getLong(c, p + "transceiver_id"), EnumLookup.INSTANCE.findMessageType(string(c, p + "message_type")),
        string(c, p + "content"), _extra, bool(c, p + "read"), time(c, p + "read_at"),
        EnumLookup.INSTANCE.findMessageStatus(string(c, p + "notified_state")), time(c, p + "notified_at"),
        bool(c, p + "local_deleted"), bool(c, p + "remote_deleted"), string(c, p + "quote_id"),
        EnumLookup.INSTANCE.splitList(string(c, p + "block_user_ids")));
  }

  static MessageEntity message(final Cursor c) {
    return message(c, "");
  }

  /** Binds the 45 message columns starting at slot first (1 for messages). */
  static void bindMessage(final SupportSQLiteStatement s, final MessageEntity v, final int first) {
    // Fills slots first to first + 44 in MESSAGE_COLUMNS order; with first 5, as bindAnnouncement
    // passes, the message takes slots 5 to 49.
    int i = first;
    final MessageEntity.Extra e = v.getExtra();
    s.bindLong(i++, v.getId());
    bindTime(s, i++, v.getUpdateAt());
    bindTime(s, i++, v.getCreateAt());
    bindString(s, i++, v.getClientMessageId());
    bindString(s, i++, v.getMessageId());
    bindString(s, i++, v.getGroupId());
    s.bindLong(i++, v.getTransceiverId());
    bindString(s, i++, EnumLookup.INSTANCE.messageTypeCode(v.getMessageType()));
    bindString(s, i++, v.getContent());
    s.bindLong(i++, v.getRead() ? 1 : 0);
    bindTime(s, i++, v.getReadAt());
    bindString(s, i++, EnumLookup.INSTANCE.messageStatusCode(v.getNotifiedState()));
    bindTime(s, i++, v.getNotifiedAt());
    s.bindLong(i++, v.getLocalDeleted() ? 1 : 0);
    s.bindLong(i++, v.getRemoteDeleted() ? 1 : 0);
    bindString(s, i++, v.getQuoteId());
    bindString(s, i++, EnumLookup.INSTANCE.joinList(v.getBlockUserIds()));
    bindString(s, i++, e.getImage().getId());
    bindString(s, i++, e.getImage().getPath());
    bindString(s, i++, e.getImage().getUrl());
    bindString(s, i++, e.getImage().getThumbnailUrl());
    bindString(s, i++, EnumLookup.INSTANCE.groupEventTypeCode(e.getSystemEvent().getEventType()));
    s.bindLong(i++, e.getSystemEvent().getTargetTransceiverId());
    bindString(s, i++, e.getSystemEvent().getTargetMessageId());
    bindString(s, i++, e.getRecommend().getName());
    bindString(s, i++, e.getRecommend().getFrequency());
    bindString(s, i++, e.getRecommend().getPeriodNumber());
    bindString(s, i++, e.getRecommend().getBetType());
    bindString(s, i++, e.getRecommend().getDescription());
    bindString(s, i++, e.getRecommend().getOption().getText());
    bindString(s, i++, e.getRecommend().getOption().getColor());
    bindString(s, i++, e.getRecommend().getAction().getIcon());
    bindString(s, i++, e.getRecommend().getAction().getLabel());
    bindString(s, i++, e.getRecommend().getAction().getUrl());
    bindString(s, i++, EnumLookup.INSTANCE.reactionTypeCode(e.getEmoji().getEmojiType()));
    s.bindLong(i++, e.getEmoji().getThumbsUp());
    s.bindLong(i++, e.getEmoji().getGrinningSquintingFace());
    s.bindLong(i++, e.getEmoji().getRedHeart());
    s.bindLong(i++, e.getEmoji().getCryingFace());
    s.bindLong(i++, e.getEmoji().getAstonishedFace());
    bindString(s, i++, e.getRedEnvelope().getId());
    final Integer _type = EnumLookup.INSTANCE.redEnvelopeTypeValue(e.getRedEnvelope().getType());
    // A null type code binds NULL, which message reads back through its isNull check.
    if (_type == null) {
      s.bindNull(i++);
    } else {
      s.bindLong(i++, _type);
    }
    bindString(s, i++, e.getRedEnvelope().getDescription());
    bindTime(s, i++, e.getRedEnvelope().getStartAt());
    // The last slot uses i without incrementing it, so a column added after it needs this call
    // changed to i++.
    bindTime(s, i, e.getRedEnvelope().getEndAt());
  }

  // ---- group announcements ----

  static final String ANNOUNCEMENT_COLUMNS = "`_id`,`update_at`,`create_at`,`hidden`,"
      + MESSAGE_COLUMNS.replace("`,`", "`,`announcement_").replace("`_id`,", "`announcement__id`,");

  /**
   * The announcement's four own columns are read by plain name, and the message inside it through
   * message with prefix "announcement_". This matches ANNOUNCEMENT_COLUMNS, whose first replace
   * puts the prefix before every column after `_id`. The second replace turns that leading `_id`
   * into `announcement__id`, giving 4 + 45 = 49 columns.
   */
  static GroupAnnouncementEntity announcement(final Cursor c) {
    return new GroupAnnouncementEntity(getLong(c, "_id"), time(c, "update_at"), time(c, "create_at"),
        message(c, "announcement_"), bool(c, "hidden"));
  }

  static void bindAnnouncement(final SupportSQLiteStatement s, final GroupAnnouncementEntity v) {
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getUpdateAt());
    bindTime(s, 3, v.getCreateAt());
    s.bindLong(4, v.getHidden() ? 1 : 0);
    // The own columns take slots 1 to 4, so the message starts at slot 5.
    bindMessage(s, v.getAnnouncement(), 5);
  }

  // ---- blacklists, emojis, user roles, personalized settings ----

  static final String BLACKLIST_COLUMNS = "`_id`,`update_at`,`create_at`,`user_id`,`group_id`";

  static BlacklistEntity blacklist(final Cursor c) {
    // Reads the five BLACKLIST_COLUMNS by name, and bindBlacklist writes them to slots 1 to 5 in
    // the same order.
    return new BlacklistEntity(getLong(c, "_id"), time(c, "update_at"), time(c, "create_at"), string(c, "user_id"),
        string(c, "group_id"));
  }

  static void bindBlacklist(final SupportSQLiteStatement s, final BlacklistEntity v) {
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getUpdateAt());
    bindTime(s, 3, v.getCreateAt());
    bindString(s, 4, v.getUserId());
    bindString(s, 5, v.getGroupId());
  }

  /**
   * Here create_at comes before update_at, the reverse of USER_COLUMNS. bindEmoji keeps this
   * order, so each time's slot must follow this list and not the other entities' lists.
   */
  static final String EMOJI_COLUMNS = "`_id`,`create_at`,`update_at`,`message_id`,`user_id`,`code`";

  static EmojiEntity emoji(final Cursor c) {
    return new EmojiEntity(getLong(c, "_id"), time(c, "create_at"), time(c, "update_at"), string(c, "message_id"),
        string(c, "user_id"), string(c, "code"));
  }

  static void bindEmoji(final SupportSQLiteStatement s, final EmojiEntity v) {
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getCreateAt());
    bindTime(s, 3, v.getUpdateAt());
    bindString(s, 4, v.getMessageId());
    bindString(s, 5, v.getUserId());
    bindString(s, 6, v.getCode());
  }

  static final String USER_ROLE_COLUMNS = "`_id`,`update_at`,`create_at`,`user_id`,`group_id`,`role`,`permissions`";

  static UserRoleEntity userRole(final Cursor c) {
    // permissions is JSON text parsed into a map. A parse IOException becomes an unchecked
    // IllegalStateException, so one bad row fails the whole list or Flow read that contains it.
    try {
      return new UserRoleEntity(getLong(c, "_id"), time(c, "update_at"), time(c, "create_at"), string(c, "user_id"),
          string(c, "group_id"), new UserRoleEntity.UserAuth(string(c, "role"),
              EnumLookup.INSTANCE.parseMap(string(c, "permissions"))));
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }

  static void bindUserRole(final SupportSQLiteStatement s, final UserRoleEntity v) {
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getUpdateAt());
    bindTime(s, 3, v.getCreateAt());
    bindString(s, 4, v.getUserId());
    bindString(s, 5, v.getGroupId());
    bindString(s, 6, v.getUserAuth().getRole());
    // The permission map is written back as JSON text with mapToJson, the form userRole parses.
    bindString(s, 7, EnumLookup.INSTANCE.mapToJson(v.getUserAuth().getPermissions()));
  }

  /**
   * Six columns with create_at before update_at, the order bindPersonalizedSetting binds. The
   * update adapter adds the id at slot 7.
   */
  static final String PERSONALIZED_SETTING_COLUMNS = "`_id`,`create_at`,`update_at`,`user_id`,`member_user_id`,`member_nickname`";

  static UserPersonalizedSettingEntity personalizedSetting(final Cursor c) {
    return new UserPersonalizedSettingEntity(getLong(c, "_id"), time(c, "create_at"), time(c, "update_at"),
        string(c, "user_id"), string(c, "member_user_id"), string(c, "member_nickname"));
  }

  static void bindPersonalizedSetting(final SupportSQLiteStatement s, final UserPersonalizedSettingEntity v) {
    // Slots 1 to 6 follow PERSONALIZED_SETTING_COLUMNS, and the update adapter adds the id at slot
    // 7.
    s.bindLong(1, v.getId());
    bindTime(s, 2, v.getCreateAt());
    bindTime(s, 3, v.getUpdateAt());
    bindString(s, 4, v.getUserId());
    bindString(s, 5, v.getMemberUserId());
    bindString(s, 6, v.getMemberNickname());
  }

  // ---- the personalized-setting reads that every PersonalizedEntryDao declares (as GroupDao3) ----

  static final String SETTINGS_BY_KEYS = "SELECT * FROM transceivers WHERE group_id IN (?*) AND user_id IS NOT (SELECT user_id FROM session LIMIT 1)";
  /**
   * Settings kept by the user of the first session row. With no session row the subquery is NULL,
   * and user_id = NULL matches nothing, so the result is empty.
   */
  static final String SETTING_OVERRIDES = "SELECT * FROM user_personalized_settings WHERE user_id = (SELECT user_id FROM session LIMIT 1)";
  /**
   * SETTINGS_BY_KEYS needs expand for its (?*) and reads transceivers of the given groups other
   * than the session user's. Unlike !=, IS NOT treats NULL as a value, so with no session row it
   * keeps every row whose user_id is not NULL. Both tables are listed so that an observer re-runs
   * when the session changes too.
   */
  static final String[] SETTINGS_BY_KEYS_TABLES = new String[] {"transceivers", "session"};
  /**
   * session is listed with the settings table so that a change of session user refreshes the Flow
   * over SETTING_OVERRIDES.
   */
  static final String[] SETTING_OVERRIDES_TABLES = new String[] {"user_personalized_settings", "session"};
}
