/*
 * Wraps an OkHttp WebSocket as both a connection and a single message queue. send opens a socket
 * from an open request and replaces any earlier one. An inner OkHttp listener forwards lifecycle
 * callbacks to the connection listener and incoming frames to the queue listener registered by
 * create. Both listeners are held weakly, so callbacks are skipped once they have been collected.
 * The current socket is shared state, and each callback clears it only if it is the socket that
 * callback belongs to.
 */
package app.websocket.okhttp

import app.net.websocket.okhttp.model.ChannelOpened
import app.net.websocket.okhttp.model.CloseRequest
import app.net.websocket.okhttp.model.KeepAliveEvent
import app.net.websocket.okhttp.model.OpenRequest
import app.net.websocket.okhttp.model.ShutdownEvent
import app.net.protocol.Connection
import app.net.protocol.MessageQueue
import app.net.protocol.Protocol.ProtocolEvent
import app.net.protocol.Protocol.ProtocolRequest
import app.net.protocol.Protocol.ProtocolRequestInfo
import app.websocket.model.Message2
import app.websocket.model.ShutdownReason
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import timber.log.Timber
import java.lang.ref.WeakReference

class OkHttpWebSocketChannel(
    private val okHttpClient: OkHttpClient,
    channelListener: Connection.MessageQueueListener,
    private val debug: Boolean
) : MessageQueue, Connection {
    /**
     * Null before send, after close or sendClose, and after a failure or close of this same
     * socket; sends return false while it is null.
     */
    private var webSocket: WebSocket? = null
    /**
     * Set by create; a collected listener counts as absent, so create can succeed again
     * afterwards.
     */
    private var messageQueueListener: WeakReference<MessageQueue.ConnectionListener>? = null
    /**
     * The getter reads this weak reference on every access, so two reads in a row can differ once
     * the listener is collected.
     */
    private val channelListenerRef = WeakReference(channelListener)
    private val channelListener: Connection.MessageQueueListener?
        get() = channelListenerRef.get()

    /**
     * Cancels at once with no close handshake and discards queued frames, unlike sendClose, which
     * closes gracefully.
     */
    override fun close() {
        webSocket?.cancel()
        webSocket = null
    }

    override fun create(listener: MessageQueue.ConnectionListener): MessageQueue {
        if (getMessageQueueListener() != null) {
            throw IllegalAccessException("you can't create more than one message queue.")
        }
        messageQueueListener = WeakReference<MessageQueue.ConnectionListener>(listener)
        return this
    }

    override fun send(request: ProtocolRequestInfo) {
        // Cancelling the old socket first leaves one live socket per channel; identity checks in
        // the callbacks ignore late events from the old one.
        if (webSocket != null) {
            close()
        }
        // Only OpenRequest is accepted; any other request type fails the cast with
        // ClassCastException.
        val openRequest = request as OpenRequest
        val request = openRequest.request()
        // The reference is set before the handshake completes; onOpen later assigns the same
        // socket again.
        webSocket = okHttpClient.newWebSocket(request, SocketListener())
    }

    override fun isConnected(event: ProtocolEvent): Boolean {
        // Sends the event's keep-alive text and returns whether it was queued; the result is false
        // when no socket is held.
        val keepAlive = event as KeepAliveEvent
        log("[sendKeepAlive] request = " + keepAlive.request())
        return sendMessage(Message2.Text(keepAlive.request()))
    }

    fun sendClose(request: ProtocolRequest) {
        val shutdown = (request as CloseRequest).reason()
        val code = shutdown.code
        val reason = shutdown.reason
        // The reference is dropped at once, so later sends return false and this socket's onClosed
        // no longer matches the field.
        webSocket?.close(code, reason)
        webSocket = null
    }

    private fun log(message: String) {
        // Logs only when debug is set; sent and received payloads appear in full.
        if (debug) {
            Timber.tag("OkHttpWebSocketChannel")
                .i(message)
        }
    }

    private fun getMessageQueueListener(): MessageQueue.ConnectionListener? {
        return messageQueueListener?.get()
    }


    private inner class SocketListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            log("[onOpen] response = $response")
            this@OkHttpWebSocketChannel.webSocket = webSocket
            channelListener?.onOpened(ChannelOpened(webSocket, response))
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            log("[onFailure] throwable = $t, response = $response")
            when {
                // The server rejected the credentials
                response != null && response.code == 401 || response?.code == 403 -> {
                    channelListener?.onIdle()
                }
                channelListener != null -> {
                    // Returns a nullable Boolean; a listener collected since the check above gives
                    // null, which, like false, leads to a normal close.
                    val isHandle = channelListener?.onFailure(t, response)
                    // Close normally unless the listener handled the failure
                    if (isHandle != true && webSocket === this@OkHttpWebSocketChannel.webSocket) {
                        // Closes with 1000 "Normal closure" and clears the field, so the identity
                        // check below then finds nothing to clear.
                        sendClose(CloseRequest(ShutdownReason.NORMAL_CLOSURE))
                    }
                }
            }
            // After a failure the socket is unusable, so the reference is dropped if it is still this socket.
            if (webSocket === this@OkHttpWebSocketChannel.webSocket) {
                this@OkHttpWebSocketChannel.webSocket = null
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            log("[onMessage] receive bytes = $bytes")
            // Binary frames are copied into a ByteArray; with no live queue listener, the frame is
            // dropped.
            getMessageQueueListener()?.onMessage(Message2.BytesMessage(bytes.toByteArray()))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            log("[onMessage] receive text = $text")
            // Text frames go to the same queue listener and are likewise dropped if it is gone.
            getMessageQueueListener()?.onMessage(Message2.Text(text))
        }

        /**
         * The peer started closing; the close is answered, so OkHttp ends the handshake and
         * onClosed follows. The socket is kept until then.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            log("[onClosing] code = $code, reason = $reason")
            // The listener gets the peer's own code and reason, while the reply below always uses
            // 1000.
            channelListener?.onClosing(ShutdownEvent(ShutdownReason(code, reason)))
            webSocket.close(ShutdownReason.NORMAL_CLOSURE.code, ShutdownReason.NORMAL_CLOSURE.reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            log("[onClosed] code = $code, reason = $reason")
            channelListener?.onClosed(ShutdownEvent(ShutdownReason(code, reason)))
            // Keeps a late callback from an earlier socket from clearing the socket opened by a
            // newer send.
            if (webSocket === this@OkHttpWebSocketChannel.webSocket) {
                this@OkHttpWebSocketChannel.webSocket = null
            }
        }
    }

    fun sendMessage(message: Message2): Boolean {
        // Returns false when no socket is held; otherwise it returns OkHttp's send result, which
        // is false when OkHttp refuses to enqueue, for example once closing has started.
        return webSocket?.let { web ->
            when (message) {
                is Message2.Text -> {
                    log("[send] Text = ${message.value}")
                    web.send(message.value)
                }
                is Message2.BytesMessage -> {
                    val byte = message.value.toByteString()
                    log("[send] Bytes = $byte")
                    web.send(byte)

                }
            }
        } ?: false
    }

}
