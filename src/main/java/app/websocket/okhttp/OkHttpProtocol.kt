/*
 * Adapts OkHttp to the app's websocket Protocol; Options supplies builders that run on each use,
 * and connect opens a new channel on every call.
 */
package app.websocket.okhttp

import app.net.protocol.Connection
import app.net.protocol.Protocol
import app.net.websocket.okhttp.model.KeepAliveEvent
import app.net.websocket.okhttp.model.OpenRequest
import app.websocket.model.ShutdownReason
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Websocket protocol over OkHttp: each connect opens an [OkHttpWebSocketChannel] on the client.
 */
class OkHttpProtocol(
    private val okHttpClient: OkHttpClient,
    private val options: Options
) : Protocol {

    /**
     * The upgrade request, the keep-alive text and the close reason, each built on demand.
     */
    class Options(
        val openRequest: () -> Request,
        val keepAliveText: () -> String,
        val closeReason: () -> ShutdownReason
    )

    /**
     * keepAliveText is called inside the initializer, so the text is rebuilt each time the
     * holder's initializer runs rather than fixed once.
     */
    override fun eventFactory(): Protocol.ProtocolEvent.Factory =
        Protocol.ConnectionInitializerHolder { KeepAliveEvent(options.keepAliveText()) }

    /**
     * Likewise the upgrade request is built anew whenever the initializer runs.
     */
    override fun requestInfoFactory(): Protocol.ProtocolRequestInfo.Factory =
        Protocol.RequestInitializerHolder { OpenRequest(options.openRequest()) }

    override fun connect(listener: Connection.MessageQueueListener, retry: Boolean): Connection =
        OkHttpWebSocketChannel(okHttpClient, listener, retry)
}
