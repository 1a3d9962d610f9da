package app.net.protocol

import app.net.protocol.Protocol.ProtocolEvent
import app.websocket.model.Message

interface MessageQueue {

    interface ConnectionListener {
        fun onMessage(message: Message)
    }

    interface ConnectionFactory {
        fun create(listener: ConnectionListener): MessageQueue
    }

    fun isConnected(event: ProtocolEvent): Boolean
}
