package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.chat.entity.GroupEntity;
import app.chat.entity.GroupType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.datetime.LocalDateTime;

public final class GroupSearchDao extends GroupQuery {
   public final RoomDatabase __db;

   public GroupSearchDao(RoomDatabase db) {
      this.__db = db;
   }

   public static RoomDatabase access$get__db$p(GroupSearchDao dao) {
      return dao.__db;
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object findGroupsByUser(String query, Continuation<? super List<GroupEntity>> continuation) {
      // Only groups whose group_type is the literal 'multiple' are searched, so single chats are
      // never returned. Matching is on the FTS title column, with backslash as the escape
      // character.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT s.* FROM (\n            SELECT * FROM groups WHERE group_type = 'multiple'\n        ) AS s\n        INNER JOIN group_fts AS fts ON s._id = fts.docid\n        WHERE fts.title LIKE ? ESCAPE '\\'\n        ", 1);
      // A null query binds NULL, which matches no title, so the result is empty.
      if (query == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, query);
      }

      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      // The read runs in a transaction so the groups table and the FTS join stay consistent, and
      // it can be cancelled through the signal.
      return CoroutinesRoom.execute(this.__db, true, cancellationSignal, new Callable<List<GroupEntity>>() {
         @Override
         public List<GroupEntity> call() throws Exception {
            GroupSearchDao.access$get__db$p(GroupSearchDao.this).beginTransaction();
            List<GroupEntity> result;
            try {
               Cursor cursor = DBUtil.query(GroupSearchDao.access$get__db$p(GroupSearchDao.this), statement, false, null);
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                  int updateAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_at");
                  int createAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_at");
                  int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_id");
                  int groupTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group_type");
                  int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                  int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                  int avatarThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_thumbnail");
                  int wallpaperIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wallpaper");
                  int latestMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latest_message_id");
                  int lastViewedMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_viewed_message_id");
                  int localProcessedStartMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_processed_start_message_id");
                  int localProcessedEndMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_processed_end_message_id");
                  int lastReadMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_message_id");
                  int draftMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "draft_message");
                  int mutedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "muted");
                  int unreadMessageCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unread_message_count");
                  int memberCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "member_count");
                  int localDeleteTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_delete_timestamp");
                  int deleteAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delete_at");
                  int hiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hidden");
                  int unopenedRedEnvelopeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unopened_red_envelope_count");
                  int firstUnopenedRedEnvelopeMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "first_unopened_red_envelope_message_id");
                  // The list's initial capacity equals the number of matched rows.
                  result = new ArrayList<>(cursor.getCount());

                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String updateAtText = cursor.isNull(updateAtIndex) ? null : cursor.getString(updateAtIndex);
                     EnumLookup lookup = EnumLookup.INSTANCE;
                     LocalDateTime updateAt = EnumLookup.parseJsonNode(updateAtText);
                     LocalDateTime createAt = EnumLookup.parseJsonNode(cursor.isNull(createAtIndex) ? null : cursor.getString(createAtIndex));
                     String groupId = cursor.isNull(groupIdIndex) ? null : cursor.getString(groupIdIndex);
                     // group_type text is turned into a GroupType by findGroupTypeByCode, and a
                     // NULL column passes null to it.
                     GroupType groupType = EnumLookup.findGroupTypeByCode(cursor.isNull(groupTypeIndex) ? null : cursor.getString(groupTypeIndex));
                     String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                     String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                     String avatarThumbnail = cursor.isNull(avatarThumbnailIndex) ? null : cursor.getString(avatarThumbnailIndex);
                     String wallpaper = cursor.isNull(wallpaperIndex) ? null : cursor.getString(wallpaperIndex);
                     String latestMessageId = cursor.isNull(latestMessageIdIndex) ? null : cursor.getString(latestMessageIdIndex);
                     String lastViewedMessageId = cursor.isNull(lastViewedMessageIdIndex) ? null : cursor.getString(lastViewedMessageIdIndex);
                     String localProcessedStartMessageId = cursor.isNull(localProcessedStartMessageIdIndex) ? null : cursor.getString(localProcessedStartMessageIdIndex);
                     String localProcessedEndMessageId = cursor.isNull(localProcessedEndMessageIdIndex) ? null : cursor.getString(localProcessedEndMessageIdIndex);
                     String lastReadMessageId = cursor.isNull(lastReadMessageIdIndex) ? null : cursor.getString(lastReadMessageIdIndex);
                     String draftMessage = cursor.isNull(draftMessageIndex) ? null : cursor.getString(draftMessageIndex);
                     // muted and hidden treat any nonzero integer as true.
                     boolean muted = cursor.getInt(mutedIndex) != 0;
                     // The count columns use getInt with no null check, so a NULL value reads as
                     // 0.
                     int unreadMessageCount = cursor.getInt(unreadMessageCountIndex);
                     int memberCount = cursor.getInt(memberCountIndex);
                     // localDeleteTimestamp and deleteAt are parsed like the other timestamps, and
                     // NULL stays null.
                     LocalDateTime localDeleteTimestamp = EnumLookup.parseJsonNode(cursor.isNull(localDeleteTimestampIndex) ? null : cursor.getString(localDeleteTimestampIndex));
                     LocalDateTime deleteAt = EnumLookup.parseJsonNode(cursor.isNull(deleteAtIndex) ? null : cursor.getString(deleteAtIndex));
                     boolean hidden = cursor.getInt(hiddenIndex) != 0;
                     int unopenedRedEnvelopeCount = cursor.getInt(unopenedRedEnvelopeCountIndex);
                     String firstUnopenedRedEnvelopeMessageId = cursor.isNull(firstUnopenedRedEnvelopeMessageIdIndex) ? null : cursor.getString(firstUnopenedRedEnvelopeMessageIdIndex);
                     // The constructor arguments follow the entity's parameter order, which
                     // differs from the column order in places, so check the order if columns are
                     // added.
                     result.add(new GroupEntity(id, updateAt, createAt, groupId, groupType, title, avatar, avatarThumbnail, wallpaper, latestMessageId, lastViewedMessageId, localProcessedStartMessageId, localProcessedEndMessageId, lastReadMessageId, draftMessage,
                             muted, unreadMessageCount, memberCount, localDeleteTimestamp, deleteAt, hidden, unopenedRedEnvelopeCount, firstUnopenedRedEnvelopeMessageId));
                  }
                  // The transaction is committed only after the whole list is built.
                  GroupSearchDao.access$get__db$p(GroupSearchDao.this).setTransactionSuccessful();
               } finally {
                  // The cursor and statement are always released here, whether or not mapping
                  // succeeded.
                  cursor.close();
                  statement.release();
               }
            } finally {
               GroupSearchDao.access$get__db$p(GroupSearchDao.this).endTransaction();
            }

            return result;
         }
      }, continuation);
   }
}
