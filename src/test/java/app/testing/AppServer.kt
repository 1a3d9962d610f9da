package app.testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer

/** Starts the server replacement and points the app's REST and websocket endpoints at it. */
fun startChatServer(): ChatServer = ChatServer().start().also {
    System.setProperty("app.endpoint.api", it.baseUrl)
    System.setProperty("app.endpoint.socket", it.socketUrl)
}

/** Clears the endpoints [startChatServer] set, then stops the server. */
fun ChatServer.stopWithEndpoints() {
    System.clearProperty("app.endpoint.api")
    System.clearProperty("app.endpoint.socket")
    stop()
}

/** Runs the main looper until [done] holds, for up to 10 s; returns whether it did. */
fun idleMainUntil(done: () -> Boolean): Boolean {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
