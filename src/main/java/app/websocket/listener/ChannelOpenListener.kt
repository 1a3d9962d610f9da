/*
 * Declares a callback that receives a client event requesting a channel open.
 */
package app.websocket.listener

import app.net.protocol.ClientEvent

interface ChannelOpenListener {
    fun onOpenRequest(event: ClientEvent)
}
