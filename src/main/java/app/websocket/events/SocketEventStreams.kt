/*
 * Implements WebSocketEvents as a thin layer over one ClientConnection. connect and disconnect
 * drive the connection, and each observe method asks it for a Flow of a single result class via
 * receiveAs. No state is kept here, so every call returns whatever stream the connection produces
 * for that class.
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
import app.net.protocol.ClientConnection
import app.net.protocol.ConnectionState
import app.websocket.model.Message2
import kotlinx.coroutines.flow.Flow

/**
 * The connection is the only collaborator; a new event type needs a method in WebSocketEvents and
 * a matching receiveAs call with its result class here.
 */
class SocketEventStreams(private val sessionFeatures: ClientConnection) : WebSocketEvents {
    /**
     * Opening goes through open() while closing uses disconnect(); no local flag records which was
     * called last.
     */
    override fun connect() {
        sessionFeatures.open()
    }
    override fun disconnect() {
        sessionFeatures.disconnect()
    }
    override fun getServerTime() = sessionFeatures.getRetryDelay()
    /**
     * Raw events are requested through receiveAs like the typed streams, only with Message2 as the
     * class.
     */
    override fun observeRawEvents() = sessionFeatures.receiveAs(Message2::class)
    override fun observeGroupDisplayNames(): Flow<GroupDisplayNameResult> {
        return sessionFeatures.receiveAs(GroupDisplayNameResult::class)
    }
    override fun observeCreateGroupPermissions(): Flow<CreateGroupPermissionResult> {
        return sessionFeatures.receiveAs(CreateGroupPermissionResult::class)
    }
    override fun observeMemberLeft(): Flow<MemberLeftResult> {
        return sessionFeatures.receiveAs(MemberLeftResult::class)
    }
    override fun observeMessageUnpins(): Flow<MessageUnpinResult> {
        return sessionFeatures.receiveAs(MessageUnpinResult::class)
    }
    override fun observeGroupLeft(): Flow<GroupLeftResult> {
        return sessionFeatures.receiveAs(GroupLeftResult::class)
    }
    /**
     * State changes are the one stream not read through receiveAs; they come from observeState and
     * carry ConnectionState values rather than decoded messages.
     */
    override fun observeStateChanges(): Flow<ConnectionState> {
        return sessionFeatures.observeState()
    }
    override fun observeGroupRead(): Flow<GroupReadResult> {
        return sessionFeatures.receiveAs(GroupReadResult::class)
    }
    override fun observeMessages(): Flow<MessageResult> {
        return sessionFeatures.receiveAs(MessageResult::class)
    }
    override fun observeMemberAdded(): Flow<MemberAddResult> {
        return sessionFeatures.receiveAs(MemberAddResult::class)
    }
    override fun observeGroupPermissions(): Flow<GroupPermissionResult> {
        return sessionFeatures.receiveAs(GroupPermissionResult::class)
    }
    override fun observeGroupIcons(): Flow<GroupIconResult> {
        return sessionFeatures.receiveAs(GroupIconResult::class)
    }
    override fun observeMessagePins(): Flow<MessagePinResult> {
        return sessionFeatures.receiveAs(MessagePinResult::class)
    }
    override fun observeGroupAdded(): Flow<GroupAddResult> {
        return sessionFeatures.receiveAs(GroupAddResult::class)
    }
}
