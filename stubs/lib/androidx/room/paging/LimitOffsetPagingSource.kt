// Stand-in for androidx.room:room-paging 2.4.2 (not served by the Maven repository): the
// LimitOffsetPagingSource that Room 2.4's generated DAO code extends for a PagingSource query.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: MutableSet<String>) {
            invalidate()
        }
    }
    private val registered = AtomicBoolean(false)

    override val jumpingSupported: Boolean
        get() = true

    /**
     * Every load in this stub counts the rows again and always returns a Page. Room's own
     * LimitOffsetPagingSource counts only on its first load and reuses that count afterwards. It
     * also returns LoadResult.Invalid when the tracker reports a change to the tables during a
     * later load.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addWeakObserver(observer)
            }
            db.invalidationTracker.refreshVersionsSync()
            db.runInTransaction<LoadResult<Int, Value>> {
                val total = count()
                val key = params.key ?: 0
                val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
                val offset = when (params) {
                    is LoadParams.Prepend -> maxOf(0, key - params.loadSize)
                    is LoadParams.Append -> key
                    is LoadParams.Refresh -> if (key >= total) maxOf(0, total - params.loadSize) else key
                }
                val data = page(limit, offset)
                val next = offset + data.size
                LoadResult.Page(
                    data = data,
                    prevKey = if (data.isEmpty() || offset <= 0) null else offset,
                    nextKey = if (data.isEmpty() || next >= total) null else next,
                    itemsBefore = offset,
                    itemsAfter = maxOf(0, total - next),
                )
            }
        }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        val anchor = state.anchorPosition ?: return null
        return maxOf(0, anchor - state.config.initialLoadSize / 2)
    }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    private fun count(): Int {
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", sourceQuery.argCount)
        query.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(query)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            query.release()
        }
    }

    private fun page(limit: Int, offset: Int): List<Value> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", sourceQuery.argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(query.argCount - 1, limit.toLong())
        query.bindLong(query.argCount, offset.toLong())
        val cursor = db.query(query)
        try {
            return convertRows(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }
}
