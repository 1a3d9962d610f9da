/*
 * Builds a version-10 file from the schema that the current PelbeBexDatabase creates, with the
 * tables and columns of 10->11 stripped out. It inserts one session row, then reopens the file
 * through PelbeBexDatabase.create and checks the row, its new balance column and the version.
 */
package app.pelbebex.core.data.db

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Opening a version-10 file runs the 10->11 migration and keeps the rows it had.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseMigrationTest {

    @Test
    fun openingAVersion10FileMigratesItAndKeepsTheSession() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The version-11 schema as the database creates it, less what 10->11 adds.
        val fresh = PelbeBexDatabase.create(context)
        // Skips SQLite's own objects, the fts and red_envelopes tables, and the metadata tables of
        // Room and Android; objects with null sql, such as automatic indexes, are left out too.
        val schema = fresh.openHelper.writableDatabase.query(
            "SELECT sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%' " +
                "AND name NOT LIKE '%fts_%' AND name NOT LIKE '%red_envelopes%' AND name NOT IN ('room_master_table', 'android_metadata')"
        ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        fresh.close()
        // The fresh file is deleted so that the handwritten file below takes its name.
        context.deleteDatabase("pelbebex-db")

        val v10 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pelbebex-db"), null)
        schema.forEach {
            // Removes a column definition: a comma, a backticked name that may start with
            // announcement_, a type and an optional NOT NULL. For example, ", `balance` TEXT"
            // becomes nothing.
            v10.execSQL(it.replace(Regex(", `(announcement_)?(red_envelope_\\w+|unopened_red_envelope_count|first_unopened_red_envelope_message_id|balance)` \\w+( NOT NULL)?"), ""))
        }
        v10.execSQL(
            "INSERT INTO session (update_at, create_at, user_id, phone, access_token, refresh_token, expires_in, token_type) " +
                "VALUES ('2024-01-02T03:04:05Z', '2024-01-02T03:04:05Z', 'u1', '123', 'a', 'r', '2024-01-02T03:04:05Z', 'Bearer')"
        )
        // user_version 10 is what makes the next open run the 10->11 migration.
        v10.version = 10
        v10.close()

        val db = PelbeBexDatabase.create(context)
        // The migration runs when this first query opens the file.
        val session = db.accountDao.getAccount()
        assertEquals("123", session?.phone)
        // The migration adds balance, so the existing row has no value in it.
        assertNull(session?.balance)
        assertEquals(11, db.openHelper.readableDatabase.version)
        db.close()
    }
}
