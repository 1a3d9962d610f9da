/*
 * request() returns the same okhttp3 Request the constructor received.
 */
package app.net.websocket.okhttp.model

import app.net.protocol.Protocol
import okhttp3.Request

/**
 * The upgrade request a channel opens its socket with.
 */
class OpenRequest(private val request: Request) : Protocol.ProtocolRequestInfo {
    fun request(): Request = request
}
