/*
 * Session holds at most one Connection, built lazily by connect and dropped by close under a
 * shared lock. Its SessionListener turns every protocol callback into a
 * ClientEvent.OnProtocolEvent wrapping a SocketEvent and passes it to the one observer through
 * onOpenRequest. With no observer set, events are dropped.
 */
package app.net.protocol

import app.net.protocol.Protocol.ProtocolResponse
import app.net.protocol.Protocol.ProtocolResult
import app.websocket.listener.ChannelOpenListener
import app.websocket.model.Message2
import app.websocket.model.SocketEvent
import okhttp3.Response

class Session(
    private val protocol: Protocol,
    private val shouldRetry: Boolean
) {

    /**
     * Null before the first connect and again after close.
     */
    private var queue: Connection? = null
    private val lock = Any()
    private var observer: ChannelOpenListener? = null

    /**
     * Clearing the reference means the next connect builds a fresh Connection.
     */
    fun close() {
        synchronized(lock) {
            queue?.close()
            queue = null
        }
    }

    /**
     * The lock is taken only while no connection exists, and the check is repeated inside it so
     * two threads cannot both create one. Every call, even on an existing connection, sends a
     * newly created request info.
     */
    fun connect() {
        queue ?: synchronized(lock) {
            queue ?: protocol.connect(listener, shouldRetry).also {
                it.create(listener)
                queue = it
            }
        }
        queue?.send(protocol.requestInfoFactory().create())
    }

    /**
     * Requires the Connection to also be a MessageQueue, since the cast would otherwise throw;
     * false when nothing is connected.
     */
    fun isConnected(): Boolean =
        queue?.let { (it as MessageQueue).isConnected(protocol.eventFactory().create()) } ?: false

    inner class SessionListener : Connection.MessageQueueListener, MessageQueue.ConnectionListener {
        override fun onClosing(response: ProtocolResponse) {
            observer?.onOpenRequest(
                ClientEvent.OnProtocolEvent(SocketEvent.OnClosing(response))
            )
        }

        /**
         * The response is not forwarded; only the throwable is passed on.
         */
        override fun onFailure(throwable: Throwable?, response: Response?): Boolean {
            observer?.onOpenRequest(
                ClientEvent.OnProtocolEvent(SocketEvent.OnFailed(true, throwable))
            )
            return true
        }

        override fun onMessage(message: Message2) {
            observer?.onOpenRequest(
                ClientEvent.OnProtocolEvent(
                    SocketEvent.OnMessageReceived(
                        message,
                        Protocol.MessageMetaData.Default
                    )
                )
            )
        }

        override fun onIdle() {
            observer?.onOpenRequest(ClientEvent.OnProtocolEvent(SocketEvent.Idle))
        }

        override fun onClosed(response: ProtocolResponse) {
            observer?.onOpenRequest(ClientEvent.OnProtocolEvent(SocketEvent.OnClosed(response)))
        }

        override fun onOpened(response: ProtocolResult) {
            observer?.onOpenRequest(ClientEvent.OnProtocolEvent(SocketEvent.OnOpened(response)))
        }

    }

    private val listener = SessionListener()

    fun setEventObserver(eventObserver: ChannelOpenListener) {
        observer = eventObserver
    }

    fun clearEventObserver() {
        observer = null
    }
}
