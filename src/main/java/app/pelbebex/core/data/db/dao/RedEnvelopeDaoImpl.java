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
import app.chat.entity.RedEnvelopeEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import kotlinx.datetime.LocalDateTime;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the red_envelopes table.
 */
public final class RedEnvelopeDaoImpl extends RedEnvelopeDao {
    /**
     * The database handle is shared by every query and transaction in this DAO.
     */
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<RedEnvelopeEntity> __insertionAdapterOfRedEnvelopeEntity;
    public final EntityDeletionOrUpdateAdapter<RedEnvelopeEntity> __updateAdapterOfRedEnvelopeEntity;
    /**
     * One prepared delete statement is reused for every clear. It is acquired and released around
     * each use.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    
    /**
     * All adapters are bound to the given database and prepare their SQL lazily on first use.
     */
    public RedEnvelopeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRedEnvelopeEntity = new EntityInsertionAdapter<RedEnvelopeEntity>(__db) {
            @Override
            public String createQuery() {
                // The nullif turns an id of 0 into NULL, so a new entity left at id 0 gets a rowid
                // chosen by SQLite. INSERT OR IGNORE skips any row that breaks a constraint
                // instead of failing the whole batch.
                return "INSERT OR IGNORE INTO `red_envelopes` (`_id`,`create_at`,`update_at`,`red_envelope_id`,`status`,`balance`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final RedEnvelopeEntity entity) {
                statement.bindLong(1, entity.getId());
                // A null converter result is stored as SQL NULL rather than as a string.
                final String createAt$Converter = EnumLookup.INSTANCE.toJsonString(entity.getCreateAt());
                if (createAt$Converter == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, createAt$Converter);
                }
                final String updateAt$Converter = EnumLookup.INSTANCE.toJsonString(entity.getUpdateAt());
                if (updateAt$Converter == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, updateAt$Converter);
                }
                if (entity.getRedEnvelopeId() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.getRedEnvelopeId());
                }
                // The status is stored as its integer code. A null code is stored as NULL.
                final Integer nCode$Converter = EnumLookup.INSTANCE.nCodeInt(entity.getStatus());
                if (nCode$Converter == null) {
                    statement.bindNull(5);
                }
                else {
                    // The widening to long is needed because bindLong is SQLite's only integer
                    // binding.
                    statement.bindLong(5, (long)nCode$Converter);
                }
                if (entity.getBalance() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, entity.getBalance());
                }
            }
        };
        // The delete adapter is built but never kept.
        new EntityDeletionOrUpdateAdapter<RedEnvelopeEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `red_envelopes` WHERE `_id` = ?";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final RedEnvelopeEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfRedEnvelopeEntity = new EntityDeletionOrUpdateAdapter<RedEnvelopeEntity>(__db) {
            @Override
            public String createQuery() {
                // The same id is bound to both the SET and WHERE positions, so this statement can
                // never move a row to a different _id. OR ABORT makes a constraint violation
                // throw, and the caller's transaction then rolls back the whole batch.
                return "UPDATE OR ABORT `red_envelopes` SET `_id` = ?,`create_at` = ?,`update_at` = ?,`red_envelope_id` = ?,`status` = ?,`balance` = ? WHERE `_id` = ?";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement statement, final RedEnvelopeEntity entity) {
                statement.bindLong(1, entity.getId());
                final String createAt$Converter = EnumLookup.INSTANCE.toJsonString(entity.getCreateAt());
                if (createAt$Converter == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, createAt$Converter);
                }
                final String updateAt$Converter = EnumLookup.INSTANCE.toJsonString(entity.getUpdateAt());
                if (updateAt$Converter == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, updateAt$Converter);
                }
                if (entity.getRedEnvelopeId() == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindString(4, entity.getRedEnvelopeId());
                }
                final Integer nCode$Converter = EnumLookup.INSTANCE.nCodeInt(entity.getStatus());
                if (nCode$Converter == null) {
                    statement.bindNull(5);
                }
                else {
                    statement.bindLong(5, (long)nCode$Converter);
                }
                if (entity.getBalance() == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindString(6, entity.getBalance());
                }
                // Position 7 is the WHERE key. An entity whose id matches no row updates nothing
                // and raises no error.
                statement.bindLong(7, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM red_envelopes";
            }
        };
    }
    
    /**
     * This DAO declares no type converters of its own. Every value conversion goes through
     * EnumLookup.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    
    @Override
    public Object insertAll(final List<? extends RedEnvelopeEntity> entities, final Continuation<? super List<Long>> $completion) {
        // The true flag makes Room run this on its transaction executor. The explicit begin and
        // end below then frame the batch.
        return CoroutinesRoom.execute(this.__db, true, new Callable<List<Long>>() {
            @Override
            public List<Long> call() throws Exception {
                RedEnvelopeDaoImpl.this.__db.beginTransaction();
                try {
                    // The ids come back in the same order as the input list. A row skipped by OR
                    // IGNORE still takes a slot in that list.
                    final List<Long> _result = RedEnvelopeDaoImpl.this.__insertionAdapterOfRedEnvelopeEntity.insertAndReturnIdsList(entities);
                    RedEnvelopeDaoImpl.this.__db.setTransactionSuccessful();
                    return _result;
                }
                finally {
                    // Reaching endTransaction without setTransactionSuccessful rolls back every
                    // insert in the batch.
                    RedEnvelopeDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }
    
    @Override
    public Object updateAll(final List<? extends RedEnvelopeEntity> entities, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RedEnvelopeDaoImpl.this.__db.beginTransaction();
                try {
                    // All rows are updated under one transaction, so a single failure undoes the
                    // whole list.
                    RedEnvelopeDaoImpl.this.__updateAdapterOfRedEnvelopeEntity.handleMultiple(entities);
                    RedEnvelopeDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    RedEnvelopeDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }
    
    /**
     * Despite the name, this deletes every row in red_envelopes.
     */
    @Override
    public Object clearProfiles(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired before the transaction and released in the
                // finally after endTransaction. It therefore returns to the pool even when the
                // delete throws.
                final SupportSQLiteStatement _stmt = RedEnvelopeDaoImpl.this.__preparedStmtOfDeleteAll.acquire();
                RedEnvelopeDaoImpl.this.__db.beginTransaction();
                try {
                    // The delete runs inside a transaction, so a failure leaves the table as it
                    // was.
                    _stmt.executeUpdateDelete();
                    RedEnvelopeDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    RedEnvelopeDaoImpl.this.__db.endTransaction();
                    RedEnvelopeDaoImpl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }
    
    @Override
    public Object findProfile(final String redEnvelopeId, final Continuation<? super RedEnvelopeEntity> $completion) {
        // In SQL, red_envelope_id = NULL is never true, so a null id finds no row and the result
        // stays null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM red_envelopes WHERE red_envelope_id = ?", 1);
        if (redEnvelopeId == null) {
            _statement.bindNull(1);
        }
        else {
            _statement.bindString(1, redEnvelopeId);
        }
        // The signal lets coroutine cancellation abort the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // False: a single read needs no transaction.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<RedEnvelopeEntity>() {
            @Override
            public RedEnvelopeEntity call() throws Exception {
                RedEnvelopeEntity _result = null;
                final Cursor _cursor = DBUtil.query(RedEnvelopeDaoImpl.this.__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                    final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                    final int _cursorIndexOfRedEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_id");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
                    // Only the first row is read. With no ORDER BY, which row comes first is
                    // unspecified if several rows share the same red_envelope_id.
                    if (_cursor.moveToFirst()) {
                        // The _id is read as a plain long, so the column is assumed never to be
                        // NULL.
                        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpCreateAt;
                        if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                            _tmpCreateAt = null;
                        }
                        else {
                            _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
                        }
                        // Null column values are passed on to the converter unchanged, not
                        // skipped. The converter therefore decides what a missing timestamp
                        // becomes.
                        final LocalDateTime _tmpCreateAt2 = EnumLookup.INSTANCE.parseJsonNode(_tmpCreateAt);
                        final String _tmpUpdateAt;
                        if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                            _tmpUpdateAt = null;
                        }
                        else {
                            _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                        }
                        final LocalDateTime _tmpUpdateAt2 = EnumLookup.INSTANCE.parseJsonNode(_tmpUpdateAt);
                        final String _tmpRedEnvelopeId;
                        if (_cursor.isNull(_cursorIndexOfRedEnvelopeId)) {
                            _tmpRedEnvelopeId = null;
                        }
                        else {
                            _tmpRedEnvelopeId = _cursor.getString(_cursorIndexOfRedEnvelopeId);
                        }
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmp = null;
                        }
                        else {
                            _tmp = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        // A NULL status column reaches the lookup as a null code.
                        final RedEnvelopeEntity.RedEnvelopeStatus _tmpStatus = EnumLookup.INSTANCE.findNByCode(_tmp);
                        final String _tmpBalance;
                        if (_cursor.isNull(_cursorIndexOfBalance)) {
                            _tmpBalance = null;
                        }
                        else {
                            _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
                        }
                        _result = new RedEnvelopeEntity(_tmpId, _tmpCreateAt2, _tmpUpdateAt2, _tmpRedEnvelopeId, _tmpStatus, _tmpBalance);
                    }
                }
                finally {
                    _cursor.close();
                    // The query is one-shot here, so the statement goes back to Room's pool right
                    // after the cursor closes.
                    _statement.release();
                }
                return _result;
            }
        }, $completion);
    }
    
    @Override
    public Flow<RedEnvelopeEntity> observeProfile(final String redEnvelopeId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM red_envelopes WHERE red_envelope_id = ?", 1);
        if (redEnvelopeId == null) {
            _statement.bindNull(1);
        }
        else {
            _statement.bindString(1, redEnvelopeId);
        }
        // Room re-runs this query each time the red_envelopes table is invalidated. Each run emits
        // the first matching row, or null when there is none.
        return CoroutinesRoom.createFlow(this.__db, true, new String[] { "red_envelopes" }, new Callable<RedEnvelopeEntity>() {
            @Override
            public RedEnvelopeEntity call() throws Exception {
                // Each emission reads inside its own transaction. The write flag passed to
                // createFlow above matches this.
                RedEnvelopeDaoImpl.this.__db.beginTransaction();
                RedEnvelopeEntity _result = null;
                try {
                    final Cursor _cursor = DBUtil.query(RedEnvelopeDaoImpl.this.__db, _statement, false, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
                        final int _cursorIndexOfUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "update_at");
                        final int _cursorIndexOfRedEnvelopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "red_envelope_id");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
                        if (_cursor.moveToFirst()) {
                            final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                            final String _tmpCreateAt;
                            if (_cursor.isNull(_cursorIndexOfCreateAt)) {
                                _tmpCreateAt = null;
                            }
                            else {
                                _tmpCreateAt = _cursor.getString(_cursorIndexOfCreateAt);
                            }
                            final LocalDateTime _tmpCreateAt2 = EnumLookup.INSTANCE.parseJsonNode(_tmpCreateAt);
                            final String _tmpUpdateAt;
                            if (_cursor.isNull(_cursorIndexOfUpdateAt)) {
                                _tmpUpdateAt = null;
                            }
                            else {
                                _tmpUpdateAt = _cursor.getString(_cursorIndexOfUpdateAt);
                            }
                            final LocalDateTime _tmpUpdateAt2 = EnumLookup.INSTANCE.parseJsonNode(_tmpUpdateAt);
                            final String _tmpRedEnvelopeId;
                            if (_cursor.isNull(_cursorIndexOfRedEnvelopeId)) {
                                _tmpRedEnvelopeId = null;
                            }
                            else {
                                _tmpRedEnvelopeId = _cursor.getString(_cursorIndexOfRedEnvelopeId);
                            }
                            final Integer _tmp;
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmp = null;
                            }
                            else {
                                _tmp = _cursor.getInt(_cursorIndexOfStatus);
                            }
                            final RedEnvelopeEntity.RedEnvelopeStatus _tmpStatus = EnumLookup.INSTANCE.findNByCode(_tmp);
                            final String _tmpBalance;
                            if (_cursor.isNull(_cursorIndexOfBalance)) {
                                _tmpBalance = null;
                            }
                            else {
                                _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
                            }
                            _result = new RedEnvelopeEntity(_tmpId, _tmpCreateAt2, _tmpUpdateAt2, _tmpRedEnvelopeId, _tmpStatus, _tmpBalance);
                        }
                        // Marking the read successful lets endTransaction commit instead of
                        // rolling back. Nothing is written here either way.
                        RedEnvelopeDaoImpl.this.__db.setTransactionSuccessful();
                    }
                    finally {
                        _cursor.close();
                    }
                }
                finally {
                    RedEnvelopeDaoImpl.this.__db.endTransaction();
                }
                return _result;
            }
            
            @Override
            public void finalize() {
                // The statement is shared by every re-run of the flow, so it is released only when
                // this callable is finalized, not after each query.
                _statement.release();
            }
        });
    }
    
    @Override
    public Object insert(final RedEnvelopeEntity entity, final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                RedEnvelopeDaoImpl.this.__db.beginTransaction();
                try {
                    // A single row goes through the same OR IGNORE insert as the batch path.
                    final Long _result = RedEnvelopeDaoImpl.this.__insertionAdapterOfRedEnvelopeEntity.insertAndReturnId(entity);
                    RedEnvelopeDaoImpl.this.__db.setTransactionSuccessful();
                    return _result;
                }
                finally {
                    RedEnvelopeDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }
    
    @Override
    public Object update(final RedEnvelopeEntity entity, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                RedEnvelopeDaoImpl.this.__db.beginTransaction();
                try {
                    // The row is matched by the entity's id, so a new, unsaved entity changes
                    // nothing.
                    RedEnvelopeDaoImpl.this.__updateAdapterOfRedEnvelopeEntity.handle(entity);
                    RedEnvelopeDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    RedEnvelopeDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }
}
