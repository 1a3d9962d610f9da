/*
 * Implements MessageDao for the `messages` table of a Room database. Entity adapters built in the
 * constructor do inserts, updates and deletes, and static helpers run raw SQL for lookups, counts
 * and bulk writes. BY_GROUP_NEWEST_FIRST is shared by the paging source, observeMessagesPage and
 * findMessageByIndex, so a position means the same row in all three. Private helpers attach each
 * message's sender and system-event target, looked up in one batch by id, and the message its
 * quote_id names. The list flows rerun inside a transaction whenever messages, messages_fts or
 * transceivers change, and __firstOrNull narrows such a list to one row or null.
 */
package app.pelbebex.core.data.db.dao;

import static app.pelbebex.core.data.db.dao.EntityCursorConverters.*;

import android.database.Cursor;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.datetime.LocalDateTime;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.entity.MessageEntity;
import app.chat.entity.TransceiverEntity;
import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.pelbebex.core.data.db.model.MessageWithQuotedMessageEntity;
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndTargetTransceiverEntity;
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** MessageDao over the `messages` table (PelbeBexDatabase_Impl.getMessageDao builds it). */
public final class GroupDao_Impl extends MessageDao {
  /**
   * Invalidation set for observeMessage, which reads no other table.
   */
  private static final String[] TABLES = new String[] {"messages"};

  /**
   * Shared by every adapter, query and flow in this class.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  public final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  public final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  public GroupDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The insert statement comes from MESSAGE_COLUMNS, and bindMessage fills that column list
    // starting at index 1.
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return insertSql("messages", MESSAGE_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageEntity value) {
        bindMessage(statement, value, 1);
      }
    };
    this.__deletionAdapterOfMessageEntity = deletionAdapter(__db, "messages");
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return updateSql("messages", MESSAGE_COLUMNS);
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MessageEntity value) {
        bindMessage(statement, value, 1);
        // bindMessage fills indices from 1 upward, so the id goes to 46. That index has to match
        // the key placeholder in the statement updateSql builds, and it moves if the column list
        // changes length.
        statement.bindLong(46, value.getId());
      }
    };
  }

  /**
   * No type converters are needed, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertEntity(final MessageEntity entity, final Continuation<? super Long> continuation) {
    // The continuation receives a Long.
    return insert(__db, __insertionAdapterOfMessageEntity, entity, continuation);
  }

  @Override
  public Object insertEntities(final List<? extends MessageEntity> entities, final Continuation<? super List<Long>> continuation) {
    return insertAll(__db, __insertionAdapterOfMessageEntity, entities, continuation);
  }

  @Override
  public Object updateEntity(final MessageEntity entity, final Continuation<? super Unit> continuation) {
    // Wrapping the entity in a singleton list lets a single update share the batch path that
    // updateEntities uses.
    return handleUnit(__db, __updateAdapterOfMessageEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object updateEntities(final List<? extends MessageEntity> entities, final Continuation<? super Unit> continuation) {
    return handleUnit(__db, __updateAdapterOfMessageEntity, entities, continuation);
  }

  @Override
  public Object delete(final MessageEntity entity, final Continuation<? super Integer> continuation) {
    // handle passes an Integer to the continuation, whereas handleUnit in the update methods
    // passes Unit.
    return handle(__db, __deletionAdapterOfMessageEntity, Collections.singletonList(entity), continuation);
  }

  @Override
  public Object deleteAll(final List<? extends MessageEntity> entities, final Continuation<? super Integer> continuation) {
    return handle(__db, __deletionAdapterOfMessageEntity, entities, continuation);
  }

  /**
   * ?1 is bound once and used twice. Rows created at or before the group's local_delete_timestamp
   * are hidden, and IFNULL stands in when the group has none. The _id tie-break keeps row order
   * stable for equal create_at values, so an OFFSET names the same row from one call to the next.
   */
  private static final String BY_GROUP_NEWEST_FIRST = "SELECT * FROM messages WHERE group_id = ?1 AND create_at > IFNULL((SELECT local_delete_timestamp FROM groups WHERE group_id = ?1), '') ORDER BY create_at DESC, _id DESC";

  /** Each message with the transceiver that sent it and the target transceiver of its system event. */
  private List<MessageWithTransceiverAndTargetTransceiverEntity> __withTransceivers(final List<MessageEntity> messages) {
    // Sender ids and target ids go into one set, so each transceiver is fetched once. For example,
    // two messages from 7, one targeting 9 and one targeting 7, give the set {7, 9}.
    final Set<Long> _ids = new HashSet<Long>();
    for (MessageEntity m : messages) {
      _ids.add(m.getTransceiverId());
      _ids.add(m.getExtra().getSystemEvent().getTargetTransceiverId());
    }
    // One query covers every id, and the loop below matches rows from this list.
    final List<TransceiverEntity> _transceivers = transceiversByIds(__db, _ids);
    // Results keep the order of the input messages.
    final List<MessageWithTransceiverAndTargetTransceiverEntity> _result = new ArrayList<MessageWithTransceiverAndTargetTransceiverEntity>(messages.size());
    for (MessageEntity m : messages) {
      _result.add(new MessageWithTransceiverAndTargetTransceiverEntity(m, findTransceiver(_transceivers, m.getTransceiverId()),
          findTransceiver(_transceivers, m.getExtra().getSystemEvent().getTargetTransceiverId())));
    }
    return _result;
  }

  /**
   * Reuses the two-transceiver lookup and keeps only the sender.
   */
  private List<MessageWithTransceiverEntity> __withTransceiver(final List<MessageEntity> messages) {
    final List<MessageWithTransceiverEntity> _result = new ArrayList<MessageWithTransceiverEntity>(messages.size());
    for (MessageWithTransceiverAndTargetTransceiverEntity m : __withTransceivers(messages)) {
      _result.add(new MessageWithTransceiverEntity(m.getMessage(), m.getTransceiver()));
    }
    return _result;
  }

  /** Each message with its relations and the message its quote_id names, looked up by message_id. */
  private List<MessageWithQuotedMessageEntity> __withQuotedMessages(final List<MessageEntity> messages) {
    // Messages with no quote_id are skipped. The set removes duplicates when several messages
    // quote the same one.
    final Set<String> _quoteIds = new HashSet<String>();
    for (MessageEntity m : messages) {
      if (m.getQuoteId() != null) {
        _quoteIds.add(m.getQuoteId());
      }
    }
    final List<MessageWithTransceiverAndTargetTransceiverEntity> _quoted = new ArrayList<MessageWithTransceiverAndTargetTransceiverEntity>();
    // With no quote ids the query is skipped, so no empty IN list is ever built.
    if (!_quoteIds.isEmpty()) {
      // expand gets the id count so the IN list has a placeholder for each bound id. This lookup
      // has no group or local_delete_timestamp filter, so a quoted message hidden from the list
      // still resolves.
      final RoomSQLiteQuery _statement = query(expand("SELECT * FROM messages WHERE message_id IN (?*)", _quoteIds.size()), _quoteIds.toArray());
      try {
        // Quoted messages get their own transceivers, so a quote carries its sender.
        _quoted.addAll(__withTransceivers(readList(__db, _statement, EntityCursorConverters::message)));
      } finally {
        // Runs even if the read throws.
        _statement.release();
      }
    }
    final List<MessageWithQuotedMessageEntity> _result = new ArrayList<MessageWithQuotedMessageEntity>(messages.size());
    // Calls __withTransceivers again, this time for the page's own messages.
    for (MessageWithTransceiverAndTargetTransceiverEntity m : __withTransceivers(messages)) {
      MessageWithTransceiverAndTargetTransceiverEntity _quote = null;
      // A linear scan where the last match wins. If no stored message has the quote_id, _quote
      // stays null.
      for (MessageWithTransceiverAndTargetTransceiverEntity q : _quoted) {
        if (q.getMessage().getMessageId().equals(m.getMessage().getQuoteId())) {
          _quote = q;
        }
      }
      _result.add(new MessageWithQuotedMessageEntity(m, _quote));
    }
    return _result;
  }

  @Override
  public PagingSource<Integer, MessageWithQuotedMessageEntity> messagePagingSource(final String groupId) {
    final RoomSQLiteQuery _statement = query(BY_GROUP_NEWEST_FIRST, groupId);
    // groups is in the invalidation set because the query reads local_delete_timestamp.
    // transceivers is there because each row carries them.
    return new LimitOffsetPagingSource<MessageWithQuotedMessageEntity>(_statement, __db, "messages", "transceivers", "groups") {
      @Override
      protected List<MessageWithQuotedMessageEntity> convertRows(final Cursor cursor) {
        // The whole page is read first, so relations are looked up once per page and not once per
        // row.
        final List<MessageEntity> _messages = new ArrayList<MessageEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          _messages.add(message(cursor));
        }
        return __withQuotedMessages(_messages);
      }
    };
  }

  /** The message at position limit of the group's list, newest first (0 is the newest), as ObserveGroupSpecificMessageUseCase reads it. */
  @Override
  public Flow<MessageEntity> observeMessagesPage(final String groupId, final int limit) {
    // Passing 2, for example, gives the third newest visible message. The flow watches messages
    // and groups only, since no transceivers are attached here.
    return observeFirst(__db, new String[] {"messages", "groups"}, query(BY_GROUP_NEWEST_FIRST + " LIMIT 1 OFFSET ?", groupId, limit), EntityCursorConverters::message);
  }

  @Override
  public Object findLatestMessage(final String groupId, final Continuation<? super MessageEntity> continuation) {
    // Unlike BY_GROUP_NEWEST_FIRST, this ignores local_delete_timestamp, so it can return a
    // message the paged list hides.
    return first(__db, query("SELECT * FROM messages WHERE group_id = ? ORDER BY create_at DESC, _id DESC LIMIT 1", groupId), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object findMessageByRowId(final long rowId, final Continuation<? super MessageEntity> continuation) {
    return first(__db, query("SELECT * FROM messages WHERE _id = ? LIMIT 1", rowId), EntityCursorConverters::message, continuation);
  }

  /** time is in epoch milliseconds; create_at holds an ISO-8601 instant. */
  @Override
  public Object findMessageAfter(final String groupId, final long time, final Continuation<? super MessageEntity> continuation) {
    // strftime truncates create_at to whole seconds before the multiplication. With time
    // 1700000000500, a message at second 1700000000 gives 1700000000000 and fails the test, while
    // one at 1700000001 passes. The ascending order returns the earliest message that passes.
    return first(__db, query("SELECT * FROM messages WHERE group_id = ? AND CAST(strftime('%s', create_at) AS INTEGER) * 1000 > ? ORDER BY create_at ASC, _id ASC LIMIT 1", groupId, time), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object findMessageByLocalId(final String localId, final Continuation<? super MessageEntity> continuation) {
    return first(__db, query("SELECT * FROM messages WHERE client_message_id = ?", localId), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object findMessageByServerId(final String serverId, final Continuation<? super MessageEntity> continuation) {
    return first(__db, query("SELECT * FROM messages WHERE message_id = ?", serverId), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object countMessagesSince(final long since, final Continuation<? super Integer> continuation) {
    // Counts across all groups, with the same whole-second truncation as findMessageByTime.
    return first(__db, query("SELECT COUNT(*) FROM messages WHERE CAST(strftime('%s', create_at) AS INTEGER) * 1000 > ?", since), c -> c.getInt(0), continuation);
  }

  @Override
  public Object replaceNotifiedState(final String from, final String to, final Continuation<? super Unit> continuation) {
    // Arguments follow placeholder order: the new value for SET, then the old value for WHERE.
    return write(__db, "UPDATE messages SET notified_state = ? WHERE notified_state = ?", new Object[] {to, from}, continuation);
  }

  @Override
  public Object deleteMessage(final String id, final Continuation<? super Unit> continuation) {
    // Keyed by client_message_id, not the server's message_id.
    return write(__db, "DELETE FROM messages WHERE client_message_id = ?", new Object[] {id}, continuation);
  }

  @Override
  public Object updateMessageType(final String type, final LocalDateTime time, final Continuation<? super Unit> continuation) {
    // The time is converted with the same toJsonString form used for the stored create_at, so that
    // equality can match. Only rows with exactly that text are touched.
    return write(__db, "UPDATE messages SET notified_state = ? WHERE create_at = ?", new Object[] {type, EnumLookup.INSTANCE.toJsonString(time)}, continuation);
  }

  @Override
  public Object clearMessages(final Continuation<? super Unit> continuation) {
    // Empties the table for every group at once.
    return write(__db, "DELETE FROM messages", new Object[0], continuation);
  }

  @Override
  public Object findMessageByType(final String type, final LocalDateTime time, final Continuation<? super MessageEntity> continuation) {
    // Uses the same time conversion as updateMessageType, so the equality test compares like text.
    return first(__db, query("SELECT * FROM messages WHERE message_type = ? AND create_at = ?", type, EnumLookup.INSTANCE.toJsonString(time)), EntityCursorConverters::message, continuation);
  }

  @Override
  public Flow<MessageEntity> observeMessage(final String id) {
    return observeFirst(__db, TABLES, query("SELECT * FROM messages WHERE client_message_id = ?", id), EntityCursorConverters::message);
  }

  /** The message at position index of the group's list as messagePagingSource orders it. */
  @Override
  public Object findMessageByIndex(final String groupId, final int index, final Continuation<? super MessageEntity> continuation) {
    // An index at or past the number of visible messages yields no row.
    return first(__db, query(BY_GROUP_NEWEST_FIRST + " LIMIT 1 OFFSET ?", groupId, index), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object findMessageByKey(final String key, final Continuation<? super MessageEntity> continuation) {
    // The key is bound twice, once for each id column, so either a local or a server id finds the
    // row.
    return first(__db, query("SELECT * FROM messages WHERE client_message_id = ? OR message_id = ? LIMIT 1", key, key), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object findMessageByUuid(final String uuid, final Continuation<? super MessageEntity> continuation) {
    return first(__db, query("SELECT * FROM messages WHERE client_message_id = ? LIMIT 1", uuid), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object getMessagesByIds(final List<String> ids, final Continuation<? super List<MessageEntity>> continuation) {
    // IDs are bound in list order. There is no ORDER BY, so result order is up to SQLite, not the
    // order of ids.
    return list(__db, query(expand("SELECT * FROM messages WHERE message_id IN (?*)", ids.size()), ids.toArray()), EntityCursorConverters::message, continuation);
  }

  @Override
  public Object countMatches(final String groupId, final String messageId, final Continuation<? super Integer> continuation) {
    // Counts the group's messages ordered ahead of the target by the same create_at/_id rule as
    // BY_GROUP_NEWEST_FIRST. Each counted row is newer than the target, so for a visible target
    // they are all visible too, and the count is the target's index for findMessageByIndex. A
    // third-newest target gives 2. An unknown messageId gives 0.
    return first(__db, query("SELECT COUNT(*) FROM messages AS m, messages AS target WHERE target.message_id = ? AND m.group_id = ?"
        + " AND (m.create_at > target.create_at OR (m.create_at = target.create_at AND m._id > target._id))", messageId, groupId), c -> c.getInt(0), continuation);
  }

  private Flow<List<MessageWithTransceiverEntity>> __observeSearch(final String sql, final Object... args) {
    // Built once and reused on every rerun of the flow.
    final RoomSQLiteQuery _statement = query(sql, args);
    // messages_fts is watched so that changes to the search index rerun search queries.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"messages", "messages_fts", "transceivers"}, new Callable<List<MessageWithTransceiverEntity>>() {
      @Override
      public List<MessageWithTransceiverEntity> call() throws Exception {
        // The message read and the transceiver lookup run in one transaction, so both see the same
        // state of the database.
        __db.beginTransaction();
        try {
          final List<MessageWithTransceiverEntity> _result = __withTransceiver(readList(__db, _statement, EntityCursorConverters::message));
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }

      // The statement lives as long as the callable and is released when the callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * messages_fts rows join to messages by docid = _id. The order is create_at only, with no _id
   * tie-break.
   */
  private static final String SEARCH = "SELECT messages.* FROM messages INNER JOIN messages_fts ON messages_fts.docid = messages._id WHERE messages_fts MATCH ? ORDER BY messages.create_at DESC";

  @Override
  public Flow<List<MessageWithTransceiverEntity>> observeMessagesOfType(final String groupId, final String type) {
    // Uses the search flow machinery, so this flow also reruns on messages_fts changes.
    return __observeSearch("SELECT * FROM messages WHERE group_id = ? AND message_type = ? ORDER BY create_at DESC, _id DESC",
        groupId, type);
  }

  @Override
  public Flow<List<MessageWithTransceiverEntity>> observeSearchHitsList(final String query) {
    return __observeSearch(SEARCH, query);
  }

  @Override
  public Flow<MessageWithTransceiverEntity> observeSearchResults(final String query) {
    // LIMIT 1 keeps each list to at most one element for __firstOrNull.
    return __firstOrNull(__observeSearch(SEARCH + " LIMIT 1", query));
  }

  @Override
  public Flow<MessageWithTransceiverEntity> observeMessageWithTransceiver(final String messageId) {
    return __firstOrNull(__observeSearch("SELECT * FROM messages WHERE message_id = ? LIMIT 1", messageId));
  }

  /** Each list's first row, or null for an empty list. */
  private static Flow<MessageWithTransceiverEntity> __firstOrNull(final Flow<List<MessageWithTransceiverEntity>> _hits) {
    return new Flow<MessageWithTransceiverEntity>() {
      @Override
      public Object collect(final FlowCollector<? super MessageWithTransceiverEntity> collector, final Continuation<? super Unit> continuation) {
        return _hits.collect(new FlowCollector<List<MessageWithTransceiverEntity>>() {
          @Override
          public Object emit(final List<MessageWithTransceiverEntity> value, final Continuation<? super Unit> c) {
            // Each upstream list becomes exactly one emission, which is null when the list is
            // empty.
            return collector.emit(value.isEmpty() ? null : value.get(0), c);
          }
        }, continuation);
      }
    };
  }

  @Override
  public Object markMessagesRead(final String groupId, final String lastReadMessageId, final Continuation<? super Unit> continuation) {
    // Rows whose message_id equals client_message_id are left alone. The <= compares message_id
    // values as SQLite orders the stored values, not by create_at.
    return write(__db, "UPDATE messages SET read = 1 WHERE group_id = ? AND message_id != client_message_id AND message_id <= ?", new Object[] {groupId, lastReadMessageId}, continuation);
  }

  @Override
  public Object updateMessageText(final String id, final String text, final boolean isEdit, final Continuation<? super Unit> continuation) {
    // Keyed by client_message_id, and only content is rewritten.
    return write(__db, "UPDATE messages SET content = ? WHERE client_message_id = ?", new Object[] {text, id}, continuation);
  }
}
