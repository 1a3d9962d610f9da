/*
 * A MessageQueue judges whether a protocol event means connected; its factory binds a listener
 * that receives each incoming Message2.
 */
package app.net.protocol

import app.net.protocol.Protocol.ProtocolEvent
import app.websocket.model.Message2

interface MessageQueue {

    interface ConnectionListener {
        fun onMessage(message: Message2)
    }

    interface ConnectionFactory {
        fun create(listener: ConnectionListener): MessageQueue
    }

    fun isConnected(event: ProtocolEvent): Boolean
}
