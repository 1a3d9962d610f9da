/*
 * Returns the message itself through an unchecked cast, so a mismatched type fails where the
 * caller uses it.
 */
package app.net.client

import app.websocket.model.Message2

object PassThroughMessageAdapter : MessageAdapter {
    override fun <T> adapt(message: Message2): T {
        return message as T
    }
}
