/*
 * Holds one ShutdownReason, read back through reason(); the property itself stays private.
 */
package app.net.websocket.okhttp.model

import app.net.protocol.Protocol
import app.websocket.model.ShutdownReason

/**
 * Asks a channel to close its socket with this code and reason.
 */
class CloseRequest(private val reason: ShutdownReason) : Protocol.ProtocolRequest {
    fun reason(): ShutdownReason = reason
}
