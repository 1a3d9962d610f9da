package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.chat.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.datetime.LocalDateTime;

public final class FriendSearchDao extends UserFtsDao {
   public final RoomDatabase __db;

   public FriendSearchDao(RoomDatabase db) {
      this.__db = db;
   }

   public static RoomDatabase access$get__db$p(FriendSearchDao dao) {
      return dao.__db;
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object searchFriendsByNickname(String query, Continuation<? super List<UserEntity>> continuation) {
      // The inner select keeps only rows with befriend = 1, so non-friends never match even when
      // their nickname does. The backslash is the LIKE escape character, so a caller that wants
      // literal % or _ in the query must escape them with it.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT users.*\n        FROM (SELECT * FROM users WHERE users.befriend = 1) AS users\n        INNER JOIN users_fts AS fts ON fts.docid = users._id\n        WHERE fts.nickname LIKE ? ESCAPE '\\'\n        ", 1);
      // A null query binds SQL NULL, and LIKE NULL matches no row, so the result is an empty list.
      if (query == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, query);
      }

      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      // The second argument, true, runs the query inside a transaction, and the cancellation
      // signal lets a cancelled coroutine abort the read.
      return CoroutinesRoom.execute(this.__db, true, cancellationSignal, new Callable<List<UserEntity>>() {
         @Override
         public List<UserEntity> call() throws Exception {
            // The explicit transaction gives a consistent read across the users table and the FTS
            // table.
            FriendSearchDao.access$get__db$p(FriendSearchDao.this).beginTransaction();
            List<UserEntity> result;
            try {
               // Passing false for the copy flag means rows are read straight from the live
               // cursor.
               Cursor cursor = DBUtil.query(FriendSearchDao.access$get__db$p(FriendSearchDao.this), statement, false, null);
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                  int updateAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_at");
                  int createAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_at");
                  int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                  int usernameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "username");
                  int nicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nickname");
                  int avatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                  int avatarThumbnailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatar_thumbnail");
                  int phoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
                  int roleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "role");
                  int blockedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocked");
                  int befriendIndex = CursorUtil.getColumnIndexOrThrow(cursor, "befriend");
                  int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                  int socialAccountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "social_account");
                  int deleteAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delete_at");
                  // Sizing the list from the row count avoids growing it while rows are added.
                  result = new ArrayList<>(cursor.getCount());

                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String updateAtText = cursor.isNull(updateAtIndex) ? null : cursor.getString(updateAtIndex);
                     EnumLookup lookup = EnumLookup.INSTANCE;
                     // The timestamp text goes through EnumLookup.parseJsonNode, and it is null
                     // when the column is SQL NULL.
                     LocalDateTime updateAt = EnumLookup.parseJsonNode(updateAtText);
                     LocalDateTime createAt = EnumLookup.parseJsonNode(cursor.isNull(createAtIndex) ? null : cursor.getString(createAtIndex));
                     String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                     String username = cursor.isNull(usernameIndex) ? null : cursor.getString(usernameIndex);
                     String nickname = cursor.isNull(nicknameIndex) ? null : cursor.getString(nicknameIndex);
                     String avatar = cursor.isNull(avatarIndex) ? null : cursor.getString(avatarIndex);
                     String avatarThumbnail = cursor.isNull(avatarThumbnailIndex) ? null : cursor.getString(avatarThumbnailIndex);
                     String phone = cursor.isNull(phoneIndex) ? null : cursor.getString(phoneIndex);
                     String role = cursor.isNull(roleIndex) ? null : cursor.getString(roleIndex);
                     // blocked and befriend are stored as integers, so any nonzero value reads as
                     // true.
                     boolean blocked = cursor.getInt(blockedIndex) != 0;
                     boolean befriend = cursor.getInt(befriendIndex) != 0;
                     String note = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                     String socialAccount = cursor.isNull(socialAccountIndex) ? null : cursor.getString(socialAccountIndex);
                     LocalDateTime deleteAt = EnumLookup.parseJsonNode(cursor.isNull(deleteAtIndex) ? null : cursor.getString(deleteAtIndex));
                     result.add(new UserEntity(id, updateAt, createAt, userId, username, nickname, avatar, avatarThumbnail, phone, role, blocked, befriend, note, socialAccount, deleteAt));
                  }
                  // The transaction is marked successful only after every row has been mapped, so
                  // an exception thrown while mapping ends it without success.
                  FriendSearchDao.access$get__db$p(FriendSearchDao.this).setTransactionSuccessful();
               } finally {
                  // The cursor is closed and the statement released even if mapping fails. The
                  // statement is released here, so it must not be reused after this point.
                  cursor.close();
                  statement.release();
               }
            } finally {
               FriendSearchDao.access$get__db$p(FriendSearchDao.this).endTransaction();
            }

            return result;
         }
      }, continuation);
   }
}
