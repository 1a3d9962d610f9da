/*
 * Declares a callback that receives each incoming message, whether text or binary.
 */
package app.websocket.listener

import app.websocket.model.Message2

interface MessageListener {
    fun onMessage(message: Message2)
}
