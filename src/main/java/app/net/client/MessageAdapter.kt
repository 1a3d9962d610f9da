package app.net.client

import app.websocket.model.Message

/**
 * adapt may throw when a message cannot be turned into the requested type.
 */
interface MessageAdapter {

    @Throws(Exception::class)
    fun <T> adapt(message: Message): T

    interface MessageAdapterFactory {
        fun create(): MessageAdapter
    }
}
