package app.net.websocket.okhttp.model

import app.net.protocol.Protocol
import okhttp3.Response
import okhttp3.WebSocket

/**
 * The socket that opened and the server's upgrade response.
 */
data class ChannelOpened(val webSocket: WebSocket, val response: Response) : Protocol.ProtocolResult
