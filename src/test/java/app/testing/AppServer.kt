/*
 * Helpers for tests that point the app at the ChatServer stub through system properties:
 * startChatServer sets the REST and websocket endpoint properties and restarts the file-server
 * ranking, stopWithEndpoints clears those properties before stopping, and idleMainUntil drives the
 * Robolectric main looper while waiting. Call startChatServer before anything reads the endpoints,
 * and pair it with stopWithEndpoints so the next test does not inherit them.
 */
package app.testing

import android.os.Looper
import androidx.lifecycle.LiveData
import app.fileserver.FileServerDomainManager
import kotlinx.datetime.Instant
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer

/** Starts the server replacement and points the app's REST and websocket endpoints at it. */
fun startChatServer(): ChatServer = ChatServer().start().also {
    System.setProperty("app.endpoint.api", it.baseUrl)
    System.setProperty("app.endpoint.socket", it.socketUrl)
    rankFileServersAnew()
}

/**
 * The app's file-server ranking lives as long as the process and posts each result to the main
 * thread. Robolectric drops what is still queued there when a test ends: a lost post leaves the
 * ranking timed but empty and its LiveData posting no more, so image loads in later tests would wait
 * for it. Each server start has the ranking start over.
 */
private fun rankFileServersAnew() {
    val manager = FileServerDomainManager::class.java
    // Setting lastCheckedAt to epoch zero makes the last check as old as it can be, so the ranking
    // runs again.
    manager.getDeclaredField("lastCheckedAt").apply { isAccessible = true }.set(null, Instant.fromEpochMilliseconds(0))
    val ranking = manager.getDeclaredField("domainsLiveData").apply { isAccessible = true }.get(null)
    val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
    // Putting NOT_SET back into mPendingData drops a posted value that was never delivered, so the
    // LiveData's next postValue schedules a delivery again.
    LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }.set(ranking, notSet)
}

/** Clears the endpoints [startChatServer] set, then stops the server. */
fun ChatServer.stopWithEndpoints() {
    System.clearProperty("app.endpoint.api")
    System.clearProperty("app.endpoint.socket")
    stop()
}

/** Runs the main looper until [done] holds, for up to 10 s; returns whether it did. */
fun idleMainUntil(done: () -> Boolean): Boolean {
    // 1000 rounds of idle plus a 10 ms sleep give the 10 s bound; done is checked after each idle,
    // so results posted to the main looper are seen within one round.
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
