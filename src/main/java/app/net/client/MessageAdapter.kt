/*
 * Converts a received Message2 into a caller-chosen type; factories build adapters.
 */
package app.net.client

import app.websocket.model.Message2

interface MessageAdapter {

    @Throws(Exception::class)
    fun <T> adapt(message: Message2): T

    interface MessageAdapterFactory {
        fun create(): MessageAdapter
    }
}
