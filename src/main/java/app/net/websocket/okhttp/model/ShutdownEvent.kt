package app.net.websocket.okhttp.model

import app.net.protocol.Protocol
import app.websocket.model.ShutdownReason

/**
 * The code and reason a socket is closing or closed with.
 */
data class ShutdownEvent(val shutdownReason: ShutdownReason) : Protocol.ProtocolResponse
