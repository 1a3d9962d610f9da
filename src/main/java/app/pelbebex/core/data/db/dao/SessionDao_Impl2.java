package app.pelbebex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.pelbebex.core.data.db.migrations.EnumLookup;
import app.chat.entity.SessionEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.datetime.LocalDateTime;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SessionDao_Impl2 extends AccountDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSession;

  public final EntityDeletionOrUpdateAdapter<SessionEntity> __updateAdapterOfSession;

  public final SharedSQLiteStatement __preparedStmtOfClearAccount;

  public SessionDao_Impl2(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, SessionEntity value) {
        statement.bindLong(1, value.getId());
        // The time and expiry fields are stored as the text EnumLookup produces. When the
        // converter returns null, the column stays NULL rather than holding an empty string.
        final String _tmp = EnumLookup.INSTANCE.toJsonString(value.getUpdateAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = EnumLookup.INSTANCE.toJsonString(value.getCreateAt());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (value.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUserId());
        }
        if (value.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPhone());
        }
        if (value.getAccessToken() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getRefreshToken());
        }
        final String _tmp_2 = EnumLookup.INSTANCE.toJsonString(value.getExpiresIn());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        if (value.getTokenType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getTokenType());
        }
        if (value.getBalance() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getBalance());
        }
      }

      @Override
      public String createQuery() {
        // An id of 0 turns into NULL through nullif, so SQLite assigns the next rowid. "OR IGNORE"
        // means a row that clashes with an existing key is skipped without an error, and for that
        // row the insert call returns -1 instead of an id.
        return "INSERT OR IGNORE INTO `session` (`_id`,`update_at`,`create_at`,`user_id`,`phone`,`access_token`,`refresh_token`,`expires_in`,`token_type`,`balance`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }
    };
    // Deletion adapter is built but not kept in a field
    new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, SessionEntity value) {
        statement.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        // Removal is keyed on `_id` alone; every other column of the passed entity is ignored when
        // this query runs.
        return "DELETE FROM `session` WHERE `_id` = ?";
      }
    };
    this.__updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, SessionEntity value) {
        statement.bindLong(1, value.getId());
        // The binding order must follow the column order in the SET list below, with slots 1 to 10
        // in the same sequence the insert uses.
        final String _tmp = EnumLookup.INSTANCE.toJsonString(value.getUpdateAt());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = EnumLookup.INSTANCE.toJsonString(value.getCreateAt());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (value.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getUserId());
        }
        if (value.getPhone() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPhone());
        }
        if (value.getAccessToken() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getRefreshToken());
        }
        final String _tmp_2 = EnumLookup.INSTANCE.toJsonString(value.getExpiresIn());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        if (value.getTokenType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getTokenType());
        }
        if (value.getBalance() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getBalance());
        }
        // Slot 11 feeds the WHERE clause. If it is left out, the statement runs with an unbound
        // parameter, which is NULL, so it matches no row.
        statement.bindLong(11, value.getId());
      }

      @Override
      public String createQuery() {
        // The id is bound twice: first as the new value of `_id` (slot 1) and again in the WHERE
        // clause (slot 11). Because both come from the same getter, the key never changes. "OR
        // ABORT" makes a constraint clash throw instead of skipping the row.
        return "UPDATE OR ABORT `session` SET `_id` = ?,`update_at` = ?,`create_at` = ?,`user_id` = ?,`phone` = ?,`access_token` = ?,`refresh_token` = ?,`expires_in` = ?,`token_type` = ?,`balance` = ? WHERE `_id` = ?";
      }
    };
    this.__preparedStmtOfClearAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every session row is removed, not only the current one.
        final String _query = "DELETE FROM session";
        return _query;
      }
    };
  }

  @Override
  public Object insertAndReturnId(final SessionEntity session,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // When the transaction is not marked successful, for example because the adapter throws,
        // endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfSession.insertAndReturnId(session);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAndReturnIdsList(final List<? extends SessionEntity> sessions,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // A list insert runs inside one transaction, so either every row is applied or none is.
          // The returned ids match the input order, and rows skipped by OR IGNORE come back as -1.
          final List<Long> _result = __insertionAdapterOfSession.insertAndReturnIdsList(sessions);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final SessionEntity session, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfSession.handle(session);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateAll(final List<? extends SessionEntity> sessions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any row hits a constraint, the whole batch is rolled back together, because of OR
          // ABORT and the single surrounding transaction.
          __updateAdapterOfSession.handleMultiple(sessions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearAccount(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts. It is released in the finally
        // block only after endTransaction, so the shared statement is handed back even when
        // executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAccount.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearAccount.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getAccount(final Continuation<? super SessionEntity> continuation) {
    // The query has no ORDER BY or LIMIT. If more than one row exists, only the first row SQLite
    // returns is read, and that order is not fixed.
    final String _sql = "SELECT `session`.`_id` AS `_id`, `session`.`update_at` AS `update_at`, `session`.`create_at` AS `create_at`, `session`.`user_id` AS `user_id`, `session`.`phone` AS `phone`, `session`.`access_token` AS `access_token`, `session`.`refresh_token` AS `refresh_token`, `session`.`expires_in` AS `expires_in`, `session`.`token_type` AS `token_type`, `session`.`balance` AS `balance` FROM session";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The read runs with inTransaction set to false and a cancellation signal, so cancelling the
    // coroutine can interrupt a query that is still running.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SessionEntity>() {
      public SessionEntity call() throws Exception {
        final Cursor cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
          final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(cursor, "update_at");
          final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(cursor, "create_at");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(cursor, "access_token");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_token");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(cursor, "expires_in");
          final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(cursor, "token_type");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
          final SessionEntity _result;
          // An empty table gives a null session instead of throwing, so callers must handle null.
          if (cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = cursor.getLong(_cursorIndexOfId);
            final LocalDateTime _tmpUpdateAt;
            final String __tmpUpdateAt;
            if (cursor.isNull(_cursorIndexOfUpdateAt)) {
              __tmpUpdateAt = null;
            } else {
              __tmpUpdateAt = cursor.getString(_cursorIndexOfUpdateAt);
            }
            // The text is passed on even when it is null. The converter decides what a missing
            // value becomes.
            _tmpUpdateAt = EnumLookup.INSTANCE.parseJsonNode(__tmpUpdateAt);
            final LocalDateTime _tmpCreateAt;
            final String __tmpCreateAt;
            if (cursor.isNull(_cursorIndexOfCreateAt)) {
              __tmpCreateAt = null;
            } else {
              __tmpCreateAt = cursor.getString(_cursorIndexOfCreateAt);
            }
            _tmpCreateAt = EnumLookup.INSTANCE.parseJsonNode(__tmpCreateAt);
            final String _tmpUserId;
            if (cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpPhone;
            if (cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpAccessToken;
            if (cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = cursor.getString(_cursorIndexOfAccessToken);
            }
            final String _tmpRefreshToken;
            if (cursor.isNull(_cursorIndexOfRefreshToken)) {
              _tmpRefreshToken = null;
            } else {
              _tmpRefreshToken = cursor.getString(_cursorIndexOfRefreshToken);
            }
            final LocalDateTime _tmpExpiresIn;
            final String __tmpExpiresIn;
            if (cursor.isNull(_cursorIndexOfExpiresIn)) {
              __tmpExpiresIn = null;
            } else {
              __tmpExpiresIn = cursor.getString(_cursorIndexOfExpiresIn);
            }
            _tmpExpiresIn = EnumLookup.INSTANCE.parseJsonNode(__tmpExpiresIn);
            final String _tmpTokenType;
            if (cursor.isNull(_cursorIndexOfTokenType)) {
              _tmpTokenType = null;
            } else {
              _tmpTokenType = cursor.getString(_cursorIndexOfTokenType);
            }
            final String _tmpBalance;
            if (cursor.isNull(_cursorIndexOfBalance)) {
              _tmpBalance = null;
            } else {
              _tmpBalance = cursor.getString(_cursorIndexOfBalance);
            }
            _result = new SessionEntity(_tmpId,_tmpUpdateAt,_tmpCreateAt,_tmpUserId,_tmpPhone,_tmpAccessToken,_tmpRefreshToken,_tmpExpiresIn,_tmpTokenType,_tmpBalance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and then the pooled query is released. The release happens
          // on both normal return and failure, and the statement cannot be reused after this.
          cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<SessionEntity> observeAccount() {
    final String _sql = "SELECT `session`.`_id` AS `_id`, `session`.`update_at` AS `update_at`, `session`.`create_at` AS `create_at`, `session`.`user_id` AS `user_id`, `session`.`phone` AS `phone`, `session`.`access_token` AS `access_token`, `session`.`refresh_token` AS `refresh_token`, `session`.`expires_in` AS `expires_in`, `session`.`token_type` AS `token_type`, `session`.`balance` AS `balance` FROM session";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow re-runs the query whenever the `session` table is invalidated. This covers inserts,
    // updates, and clearAccount.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"session"}, new Callable<SessionEntity>() {
      public SessionEntity call() throws Exception {
        // The read happens inside a transaction so that the cursor sees one consistent snapshot,
        // even while other writes that invalidate the flow are going on.
        __db.beginTransaction();
        try {
          final Cursor cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(cursor, "update_at");
            final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(cursor, "create_at");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(cursor, "phone");
            final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(cursor, "access_token");
            final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(cursor, "refresh_token");
            final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(cursor, "expires_in");
            final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(cursor, "token_type");
            final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(cursor, "balance");
            final SessionEntity _result;
            if (cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final LocalDateTime _tmpUpdateAt;
              final String __tmpUpdateAt;
              if (cursor.isNull(_cursorIndexOfUpdateAt)) {
                __tmpUpdateAt = null;
              } else {
                __tmpUpdateAt = cursor.getString(_cursorIndexOfUpdateAt);
              }
              _tmpUpdateAt = EnumLookup.INSTANCE.parseJsonNode(__tmpUpdateAt);
              final LocalDateTime _tmpCreateAt;
              final String __tmpCreateAt;
              if (cursor.isNull(_cursorIndexOfCreateAt)) {
                __tmpCreateAt = null;
              } else {
                __tmpCreateAt = cursor.getString(_cursorIndexOfCreateAt);
              }
              _tmpCreateAt = EnumLookup.INSTANCE.parseJsonNode(__tmpCreateAt);
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              final String _tmpPhone;
              if (cursor.isNull(_cursorIndexOfPhone)) {
                _tmpPhone = null;
              } else {
                _tmpPhone = cursor.getString(_cursorIndexOfPhone);
              }
              final String _tmpAccessToken;
              if (cursor.isNull(_cursorIndexOfAccessToken)) {
                _tmpAccessToken = null;
              } else {
                _tmpAccessToken = cursor.getString(_cursorIndexOfAccessToken);
              }
              final String _tmpRefreshToken;
              if (cursor.isNull(_cursorIndexOfRefreshToken)) {
                _tmpRefreshToken = null;
              } else {
                _tmpRefreshToken = cursor.getString(_cursorIndexOfRefreshToken);
              }
              final LocalDateTime _tmpExpiresIn;
              final String __tmpExpiresIn;
              if (cursor.isNull(_cursorIndexOfExpiresIn)) {
                __tmpExpiresIn = null;
              } else {
                __tmpExpiresIn = cursor.getString(_cursorIndexOfExpiresIn);
              }
              _tmpExpiresIn = EnumLookup.INSTANCE.parseJsonNode(__tmpExpiresIn);
              final String _tmpTokenType;
              if (cursor.isNull(_cursorIndexOfTokenType)) {
                _tmpTokenType = null;
              } else {
                _tmpTokenType = cursor.getString(_cursorIndexOfTokenType);
              }
              final String _tmpBalance;
              if (cursor.isNull(_cursorIndexOfBalance)) {
                _tmpBalance = null;
              } else {
                _tmpBalance = cursor.getString(_cursorIndexOfBalance);
              }
              _result = new SessionEntity(_tmpId,_tmpUpdateAt,_tmpCreateAt,_tmpUserId,_tmpPhone,_tmpAccessToken,_tmpRefreshToken,_tmpExpiresIn,_tmpTokenType,_tmpBalance);
            } else {
              _result = null;
            }
            // Nothing is written here, so marking success just ends the read-only transaction
            // cleanly.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is shared by every emission of the flow. For that reason it is released
      // only when this callable is finalized, not after each query.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters have to be supplied from outside. The column conversions go through the
   * EnumLookup singleton directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
