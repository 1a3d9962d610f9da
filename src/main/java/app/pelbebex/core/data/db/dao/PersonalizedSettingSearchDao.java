package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.chat.entity.UserPersonalizedSettingEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import kotlinx.datetime.LocalDateTime;

public final class PersonalizedSettingSearchDao extends ChatDao {
   public final RoomDatabase __db;

   public PersonalizedSettingSearchDao(RoomDatabase db) {
      this.__db = db;
   }

   public static RoomDatabase access$get__db$p(PersonalizedSettingSearchDao dao) {
      return dao.__db;
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public Object searchPersonalizedSettings(String query, Continuation<? super List<UserPersonalizedSettingEntity>> continuation) {
      // Only settings owned by the first user_id in the session table are searched, and the join
      // to users with befriend = 1 drops members who are not friends. If session is empty, the
      // subquery yields NULL, = NULL matches nothing, and the result is empty.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT setting.* \n        FROM (SELECT * FROM user_personalized_settings WHERE user_personalized_settings.user_id = (SELECT user_id FROM session LIMIT 1)) AS setting\n        INNER JOIN user_personalized_settings_fts AS fts ON fts.docid = setting._id\n        INNER JOIN users AS user ON user.user_id = fts.member_user_id AND user.befriend = 1\n        WHERE fts.member_nickname LIKE ? ESCAPE '\\'\n        ", 1);
      // A null query binds NULL, so LIKE matches nothing and an empty list is returned.
      if (query == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, query);
      }

      CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
      // The query runs in a cancellable transaction on the database's query executor.
      return CoroutinesRoom.execute(this.__db, true, cancellationSignal, new Callable<List<UserPersonalizedSettingEntity>>() {
         @Override
         public List<UserPersonalizedSettingEntity> call() throws Exception {
            PersonalizedSettingSearchDao.access$get__db$p(PersonalizedSettingSearchDao.this).beginTransaction();
            List<UserPersonalizedSettingEntity> result;
            try {
               Cursor cursor = DBUtil.query(PersonalizedSettingSearchDao.access$get__db$p(PersonalizedSettingSearchDao.this), statement, false, null);
               try {
                  int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                  int createAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_at");
                  int updateAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_at");
                  int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                  int memberUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "member_user_id");
                  int memberNicknameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "member_nickname");
                  // The list is sized from the cursor's row count before the rows are read.
                  result = new ArrayList<>(cursor.getCount());

                  while (cursor.moveToNext()) {
                     long id = cursor.getLong(idIndex);
                     String createAtText = cursor.isNull(createAtIndex) ? null : cursor.getString(createAtIndex);
                     EnumLookup lookup = EnumLookup.INSTANCE;
                     // The create and update text columns are parsed with parseJsonNode, and null
                     // stays null.
                     LocalDateTime createAt = EnumLookup.parseJsonNode(createAtText);
                     LocalDateTime updateAt = EnumLookup.parseJsonNode(cursor.isNull(updateAtIndex) ? null : cursor.getString(updateAtIndex));
                     String userId = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                     String memberUserId = cursor.isNull(memberUserIdIndex) ? null : cursor.getString(memberUserIdIndex);
                     String memberNickname = cursor.isNull(memberNicknameIndex) ? null : cursor.getString(memberNicknameIndex);
                     result.add(new UserPersonalizedSettingEntity(id, createAt, updateAt, userId, memberUserId, memberNickname));
                  }
                  // The transaction commits only after every row has mapped without error.
                  PersonalizedSettingSearchDao.access$get__db$p(PersonalizedSettingSearchDao.this).setTransactionSuccessful();
               } finally {
                  // The cursor and the pooled statement are freed on both success and failure.
                  cursor.close();
                  statement.release();
               }
            } finally {
               PersonalizedSettingSearchDao.access$get__db$p(PersonalizedSettingSearchDao.this).endTransaction();
            }

            return result;
         }
      }, continuation);
   }
}
