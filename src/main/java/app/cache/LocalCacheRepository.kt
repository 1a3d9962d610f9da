/*
 * Declares session state that callers read directly. userSession, webSocketState and
 * canCreateGroup are also exposed as Flows, and callers write the var members directly.
 */
package app.cache

import app.chat.entity.SessionEntity
import app.net.protocol.ConnectionState
import app.result.SingleEvent as Event
import kotlinx.coroutines.flow.Flow

/**
 * Session-scoped state kept in memory for the running app (DefaultLocalCacheRepository).
 */
interface LocalCacheRepository : LocalCacheSource {
    val userSession: SessionEntity?
    val userSessionFlow: Flow<SessionEntity?>
    var viewConversationAction: Event<String>?
    var webSocketState: ConnectionState?
    val webSocketStateFlow: Flow<ConnectionState?>
    var canCreateGroup: Boolean?
    val canCreateGroupFlow: Flow<Boolean?>
    var notifyDetail: Boolean?

    fun clearSession()
}
