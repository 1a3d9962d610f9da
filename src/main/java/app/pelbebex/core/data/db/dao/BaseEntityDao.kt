/*
 * Generic Room DAO base for any Identifiable entity. Room generates the abstract insert, update
 * and delete methods. The open helpers choose insert or update for each entity by whether its id
 * is 0, and run in one transaction so a mixed batch commits together.
 */
package app.pelbebex.core.data.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update
import app.chat.entity.Identifiable

abstract class BaseEntityDao<T : Identifiable> {

    /**
     * REPLACE makes an insert on an existing primary key overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertEntity(entity: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertEntities(entities: List<T>): List<Long>

    @Update
    abstract suspend fun updateEntity(entity: T)

    @Update
    abstract suspend fun updateEntities(entities: List<T>)

    @Delete
    abstract suspend fun delete(entity: T): Int

    @Delete
    abstract suspend fun deleteAll(entities: List<T>): Int

    /**
     * id 为 0 的实体尚未入库，执行插入；否则执行更新
     */
    @Transaction
    open suspend fun insertOrUpdateEntity(entity: T): Long {
        // A nonzero id is taken as an existing row. If no row has that id, @Update changes
        // nothing, and the given id is still returned.
        return if (entity.id != 0L) {
            updateEntity(entity)
            entity.id
        } else {
            insertEntity(entity)
        }
    }

    /**
     * id 为 0 的实体批量插入，其余批量更新
     */
    @Transaction
    open suspend fun insertOrUpdateEntities(entities: List<T>) {
        val toBeInserted: MutableList<T> = mutableListOf()
        val toBeUpdated: MutableList<T> = mutableListOf()
        entities.forEach {
            // Example: ids [0, 5, 0] give one insert call with two entities and one update call
            // with one entity.
            if (it.id == 0L) {
                toBeInserted.add(it)
            } else {
                toBeUpdated.add(it)
            }
        }
        // Empty groups are skipped, so no call is made for them.
        if (toBeInserted.isNotEmpty()) {
            insertEntities(toBeInserted)
        }
        if (toBeUpdated.isNotEmpty()) {
            updateEntities(toBeUpdated)
        }
    }

    /**
     * Runs the block inside Room's transaction, so callers can group several DAO calls into one
     * atomic unit.
     */
    @Transaction
    open suspend fun runInTransaction(block: suspend () -> Unit) {
        block.invoke()
    }
}
