/*
 * request() returns the frame text given to the constructor.
 */
package app.net.websocket.okhttp.model

import app.net.protocol.Protocol

/**
 * The text frame a channel sends to keep its socket alive.
 */
class KeepAliveEvent(private val request: String) : Protocol.ProtocolEvent {
    fun request(): String = request
}
