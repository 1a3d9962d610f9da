/*
 * Lists the socket states a consumer can match on exhaustively: idle, opened with a protocol
 * result, closing or closed with a protocol response, failed with a retry flag and optional cause,
 * or a received message with its metadata.
 */
package app.websocket.model

import app.net.protocol.Protocol.MessageMetaData
import app.net.protocol.Protocol.ProtocolResponse
import app.net.protocol.Protocol.ProtocolResult

sealed class SocketEvent {
    object Idle: SocketEvent()
    data class OnOpened(val response: ProtocolResult) : SocketEvent()
    data class OnClosed(val response: ProtocolResponse) : SocketEvent()
    data class OnClosing(val response: ProtocolResponse) : SocketEvent()
    data class OnFailed(val shouldRetry: Boolean, val throwable: Throwable?) : SocketEvent()
    data class OnMessageReceived(val message: Message2, val messageMetaData: MessageMetaData) :
        SocketEvent()

}
