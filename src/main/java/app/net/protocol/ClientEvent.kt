/*
 * Events handed to observers: a wrapped socket event, or idle.
 */
package app.net.protocol

import app.websocket.model.SocketEvent

sealed class ClientEvent {
    data class OnProtocolEvent(val protocolEvent: SocketEvent) : ClientEvent()
    object Idle : ClientEvent()
}
