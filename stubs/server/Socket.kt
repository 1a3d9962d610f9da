// Stand-in chat backend for tests (not app code): the websocket at /v1/websocket?token=. Sends
// {"event":"hello"} on open, answers every client ping with {"event":"pong"}, and pushes the server
// events {"event":name,"data":...} to each connected socket of an affected user.
package stubs.server

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

class SocketHub(private val server: ChatServer) {
    private val sockets = mutableMapOf<String, MutableSet<WebSocket>>()

    fun upgrade(token: String?): MockResponse {
        val user = synchronized(server.state) { token?.let { server.userForToken(it) } }
            ?: return server.respond(401, mapOf("status" to false, "error" to "api.unauthorized", "error_msg" to "bad token"))
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                synchronized(sockets) { sockets.getOrPut(user.id) { mutableSetOf() }.add(webSocket) }
                webSocket.send(server.json(mapOf("event" to "hello")))
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val event = runCatching { (server.jsonAdapter.fromJson(text) as? Map<*, *>)?.get("event") }.getOrNull()
                if (event == "ping") webSocket.send(server.json(mapOf("event" to "pong")))
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                forget(user.id, webSocket)
                webSocket.close(1000, null)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = forget(user.id, webSocket)
        })
    }

    private fun forget(userId: String, ws: WebSocket) = synchronized(sockets) { sockets[userId]?.remove(ws); Unit }

    fun push(userId: String, event: String, data: Any?) {
        val text = server.json(mapOf("event" to event, "data" to data))
        synchronized(sockets) { sockets[userId]?.toList() }?.forEach { it.send(text) }
    }

    /** Number of open sockets of a user (tests can wait for the app to connect). */
    fun connections(userId: String) = synchronized(sockets) { sockets[userId]?.size ?: 0 }

    /** Closes a user's sockets with a close frame (1001), forgetting them at once. */
    fun close(userId: String) = synchronized(sockets) { sockets.remove(userId) }?.forEach { it.close(1001, "closed by server") }

    fun closeAll() = synchronized(sockets) { sockets.values.flatten().forEach { it.close(1001, "server stopped") }; sockets.clear() }
}
