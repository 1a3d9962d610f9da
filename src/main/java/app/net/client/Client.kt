/*
 * Client owns a single SessionManager, configured from Configuration, which starts connecting as
 * soon as the Client is constructed. getConnection exposes that manager through the
 * ClientConnection interface, and stop calls open and then release on it.
 */
package app.net.client

import app.net.protocol.ClientConnection
import app.net.protocol.Protocol
import app.net.protocol.Session
import app.net.protocol.SessionManager

class Client(protocol: Protocol, configuration: Configuration) {

    data class Configuration(
        val readTimeoutMs: Long = 20000L,
        val keepAliveMs: Long = 10000L,
        val receiveThrottleMs: Long = 1L,
        val retryTimeMs: Long = 5000L,
        val messageAdapterFactories: List<MessageAdapter.MessageAdapterFactory> = emptyList(),
        val debuggable: Boolean = false
    )

    /**
     * PassThroughAdapterFactory is appended after the caller's factories, so the adapter list is
     * never empty and the pass-through adapter always comes last.
     */
    private val connection: SessionManager = SessionManager(
        session = Session(protocol, configuration.debuggable),
        readTimeout = configuration.readTimeoutMs,
        keepAliveInterval = configuration.keepAliveMs,
        receiveInterval = configuration.receiveThrottleMs,
        connectDelay = configuration.retryTimeMs,
        messageAdapters = (configuration.messageAdapterFactories + PassThroughAdapterFactory).map { it.create() }
    ).apply { connectSession() }

    fun stop() {
        connection.open()
        connection.release()
    }

    fun getConnection(): ClientConnection {
        return connection
    }


}
