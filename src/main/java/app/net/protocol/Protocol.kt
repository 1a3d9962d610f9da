/*
 * Protocol supplies factories for connection events and request info, and opens a Connection that
 * reports to a given listener, with or without retry. The nested request, response, result and
 * metadata types are markers with no members, and MessageMetaData.Default is the shared empty
 * value.
 */
package app.net.protocol

interface Protocol {

    interface ProtocolEvent {

        interface Factory {
            fun create(): ProtocolEvent
        }
    }

    interface ProtocolRequest

    interface ProtocolRequestInfo {
        interface Factory {
            fun create(): ProtocolRequestInfo
        }
    }

    interface ProtocolResponse

    interface ProtocolResult

    interface MessageMetaData {
        object Default : MessageMetaData
    }

    fun eventFactory(): ProtocolEvent.Factory

    fun requestInfoFactory(): ProtocolRequestInfo.Factory

    fun connect(listener: Connection.MessageQueueListener, retry: Boolean): Connection

    /**
     * Adapts a lambda into an event factory; the lambda runs again on every create call, so
     * nothing is cached.
     */
    class ConnectionInitializerHolder(private val requestInitializer: () -> ProtocolEvent) :
        ProtocolEvent.Factory {
        override fun create() = requestInitializer()
    }

    /**
     * Same pattern for request info: each create calls the lambda afresh.
     */
    class RequestInitializerHolder(private val requestInitializer: () -> ProtocolRequestInfo) :
        ProtocolRequestInfo.Factory {
        override fun create(): ProtocolRequestInfo = requestInitializer()
    }


}
