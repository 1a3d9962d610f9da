/*
 * Runs a suspending block inside Room's withTransaction: commits on return, rolls back when it
 * throws.
 */
package app.pelbebex.core.data.db.migrations

import androidx.room.RoomDatabase
import androidx.room.withTransaction

class RoomTransactionRunner(
    private val db: RoomDatabase
) {
    suspend fun <T> runInTransaction(block: suspend () -> T): T {
        return db.withTransaction { block() }
    }
}
