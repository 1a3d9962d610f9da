/*
 * A protocol connection sends request info and can be closed, and it also acts as a factory for a
 * MessageQueue; its listener receives lifecycle callbacks.
 */
package app.net.protocol

import app.net.protocol.Protocol.ProtocolRequestInfo
import app.net.protocol.Protocol.ProtocolResponse
import app.net.protocol.Protocol.ProtocolResult
import okhttp3.Response

interface Connection : MessageQueue.ConnectionFactory {
    fun send(request: ProtocolRequestInfo)

    fun close()

    interface MessageQueueListener {
        fun onClosing(response: ProtocolResponse)

        // Session's implementation forwards the throwable to its observer and always returns true.
        fun onFailure(throwable: Throwable?, response: Response?): Boolean

        fun onIdle()

        fun onClosed(response: ProtocolResponse)

        fun onOpened(response: ProtocolResult)
    }
}
