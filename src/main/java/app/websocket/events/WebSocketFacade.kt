/*
 * Exposes a narrow subset of WebSocketEvents (lifecycle, server time, raw events and state),
 * resolving the repository from the component holder.
 */
package app.websocket.events

import app.chat.core.di.entrypoint.EntryPointResolver
import app.pelbebex.domain.websocket.WebSocketComponentHolder

class WebSocketFacade(
    private val webSocketComponentManager: WebSocketComponentHolder,
) {
    /**
     * A getter, so the repository is resolved again on each call.
     */
    private val events: WebSocketEvents get() = EntryPointResolver.resolve(webSocketComponentManager).repository()
    fun connect() {
        events.connect()
    }
    fun getServerTime() = events.getServerTime()
    fun observeRawEvents() = events.observeRawEvents()
    fun observeStateChanges() = events.observeStateChanges()
    fun disconnect() {
        events.disconnect()
    }
}
