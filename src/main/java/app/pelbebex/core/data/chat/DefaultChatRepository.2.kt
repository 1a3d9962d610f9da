package app.pelbebex.core.data.chat

import app.chat.entity.GroupType
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.GroupMessageInfo
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.websocket.dto.GroupAddResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultChatRepository {
    /**
     * New group added (current session is included).
     * Stores the group locally and emits its id.
     */
    private inner class GroupAddedFlow(private val upstream: Flow<GroupAddResult>) : Flow<Result2.Success<String>> {
        /**
         * Each upstream event is processed fully, including network calls, before the next one is
         * collected.
         */
        override suspend fun collect(collector: FlowCollector<Result2.Success<String>>) {
            upstream.collect(object : FlowCollector<GroupAddResult> {
                override suspend fun emit(value: GroupAddResult) {
                    val data = value.getData()
                    val groupId = data.getGroupId()
                    val userId = data.getUserId()
                    // The session user must already be stored locally; a missing entry aborts the
                    // whole collection with an exception instead of emitting.
                    val session: UserEntity = groupDao.getByUserId(userId) ?: throw IllegalArgumentException(
                        "user with current session is NULL (shouldn't happened)"
                    )

                    // Both remote calls must succeed before anything is written locally, so a
                    // failure here leaves local storage untouched for this group.
                    val groupFallibleResult = groupApi.getGroup(groupId)
                    if (groupFallibleResult is Result2.Error) {
                        throw groupFallibleResult.exception()
                    }
                    // Any error result is rethrown, which terminates the upstream collection for
                    // all later group-add events too.
                    val messageFallibleResult = groupApi.getLastMessage(groupId)
                    if (messageFallibleResult is Result2.Error) {
                        throw messageFallibleResult.exception()
                    }
                    // The error branches above have thrown, so both results are successes here; a
                    // success carrying null data still fails via requireNotNull.
                    val group: Group =
                        requireNotNull(dataOrNull(groupFallibleResult)!!.getData())
                    val info: GroupMessageInfo =
                        requireNotNull(dataOrNull(messageFallibleResult)!!.getData())

                    /**
                     * insert / update the *group information* to the local storage
                     */
                    val insertGroupResult: Pair<GroupType, UserEntity?> = insertGroup(group, true)

                    val groupType = insertGroupResult.first
                    // Non-single groups store member roles from permissions; a single group
                    // instead stores the other participant as a user and member.
                    if (groupType != GroupType.Single) {
                        processGroupMemberRole(groupId, group.getMemberPermissions())
                    } else {
                        // Single group: store the target user
                        val user: User = addSingleGroupUser(session, groupId, group.getName())
                        processGroupMember(group, user)
                    }

                    /**
                     * Group User
                     */
                    processGroupUser(userId, groupId, groupType)

                    /**
                     * update group redpacket
                     */
                    syncGroupUnopenedRedEnvelope(groupId)

                    /**
                     * check (update) the last viewed by someone else
                     */
                    processLastViewedMessage(
                        userId, groupId, groupType, group.getOwnerId(), info.getLastViewedMessageId()
                    )

                    /**
                     * check (update) the last message
                     */
                    processLastMessage(userId, groupId, groupType, group.getOwnerId(), info.getLastMessage())

                    // Emitted only after every local update above has finished, so collectors can
                    // read the stored group by this id.
                    collector.emit(Result2.Success(groupId))
                }
            })
        }
    }

    /**
     * Passes only messages of type [Message.MessageType.GROUP_DELETE]
     */
    private class GroupDeleteFlow(private val upstream: Flow<Message>) : Flow<Message> {
        override suspend fun collect(collector: FlowCollector<Message>) {
            upstream.collect(object : FlowCollector<Message> {
                override suspend fun emit(value: Message) {
                    // Every other message type is dropped silently.
                    if (value.getType() == Message.MessageType.GROUP_DELETE) {
                        collector.emit(value)
                    }
                }
            })
        }
    }

    /**
     * Maps each result to its message
     */
    private class GroupDeleteMapFlow(private val upstream: Flow<MessageResult>) : Flow<Message> {
        override suspend fun collect(collector: FlowCollector<Message>) {
            upstream.collect(object : FlowCollector<MessageResult> {
                override suspend fun emit(value: MessageResult) {
                    collector.emit(value.getMessage())
                }
            })
        }
    }

    /**
     * Emits the user id of each message, then its target id when not empty
     */
    private class GroupMessageSyncFlow(private val upstream: Flow<Message>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(object : FlowCollector<Message> {
                override suspend fun emit(value: Message) {
                    // Each message yields one or two ids: the sender always, then the target only
                    // when it is not empty, so downstream may see duplicates across messages.
                    collector.emit(value.getUserId())
                    val targetId = value.getTargetIdOrDefault()
                    if (targetId.isNotEmpty()) {
                        collector.emit(targetId)
                    }
                }
            })
        }
    }
}
