/*
 * Declares the socket contract the rest of the app uses: lifecycle calls, an optional server time,
 * a stream of raw messages, a stream of connection states, and one typed Flow per group, member or
 * message event.
 */
package app.websocket.events

import app.pelbebex.core.data.websocket.dto.CreateGroupPermissionResult
import app.pelbebex.core.data.websocket.dto.GroupAddResult
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupLeftResult
import app.pelbebex.core.data.websocket.dto.GroupPermissionResult
import app.pelbebex.core.data.websocket.dto.GroupReadResult
import app.pelbebex.core.data.websocket.dto.MemberAddResult
import app.pelbebex.core.data.websocket.dto.MemberLeftResult
import app.pelbebex.core.data.websocket.dto.MessagePinResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.pelbebex.core.data.websocket.dto.MessageUnpinResult
import app.net.protocol.ConnectionState
import app.websocket.model.Message2
import kotlinx.coroutines.flow.Flow

/**
 * Implementations such as SocketEventStreams back each observe method with its own Flow, so
 * collectors subscribe only to the event kinds they need.
 */
interface WebSocketEvents {
    fun connect()
    fun disconnect()
    /**
     * Nullable, so callers must handle a missing value.
     */
    fun getServerTime(): Long?
    fun observeRawEvents(): Flow<Message2>
    fun observeGroupDisplayNames(): Flow<GroupDisplayNameResult>
    fun observeCreateGroupPermissions(): Flow<CreateGroupPermissionResult>
    fun observeMemberLeft(): Flow<MemberLeftResult>
    fun observeMessageUnpins(): Flow<MessageUnpinResult>
    fun observeGroupLeft(): Flow<GroupLeftResult>
    /**
     * Unlike the others, this stream reports connection status rather than server events.
     */
    fun observeStateChanges(): Flow<ConnectionState>
    fun observeGroupRead(): Flow<GroupReadResult>
    fun observeMessages(): Flow<MessageResult>
    fun observeMemberAdded(): Flow<MemberAddResult>
    fun observeGroupPermissions(): Flow<GroupPermissionResult>
    fun observeGroupIcons(): Flow<GroupIconResult>
    fun observeMessagePins(): Flow<MessagePinResult>
    fun observeGroupAdded(): Flow<GroupAddResult>
}
