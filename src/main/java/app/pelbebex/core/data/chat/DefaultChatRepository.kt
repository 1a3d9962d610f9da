package app.pelbebex.core.data.chat

import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.data.websocket.dto.MemberData
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import app.chat.entity.GroupType
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.GroupMessageInfo
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.websocket.dto.GroupAddResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.result.dataOrNull
import kotlinx.coroutines.flow.FlowCollector
import app.pelbebex.core.data.api.dto.response.SimpleGroup
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.entity.GroupInfoEntity
import app.pelbebex.core.data.notification.ChatNotificationManager
import app.pelbebex.core.data.websocket.ChatWebSocket
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupLeftResult
import app.result.Result2 as Resource
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserRoleEntity
import app.pelbebex.core.data.mapper.UserToUserEntityMapper

/**
 * Chat repository that keeps the local group table in step with group events from the chat socket.
 */
class DefaultChatRepository(
    private val groupDao: GroupDao,
    private val notificationManager: ChatNotificationManager,
    private val webSocket: ChatWebSocket,
) : ChatRepository {

    /**
     * Handle inbound group permission changes pushed by the server.
     * @return Flow of repository results indicating the permission state change was processed.
     */
    override fun observeGroupPermissions(): Flow<Result2.Success<Unit>> =
        chatSocketDataSource.observeGroupPermission()
            .map { result ->
                val groupId = result.data.groupId
                // Each pushed permission change triggers a fresh group fetch; a failed fetch is
                // dropped and the update is still reported as processed.
                when (val response = groupApi.getGroup(groupId)) {

                    is Result2.Success -> {
                        // A successful response is assumed to carry a body; a null body throws
                        // inside the flow and ends it.
                        val body = response.data.data!!
                        processGroupPermission(groupId, body.memberPermissions)
                    }

                    is Result2.Error -> Unit

                }


                // Success is emitted on both branches, so collectors cannot tell whether
                // permissions were applied.
                Result2.Success(Unit)
            }

    /**
     * Observe the group's transceivers whose user id is in [ids], each paired with
     * its user role, or with the group's fallback role when the user has none.
     */
    suspend fun observeGroupTransceiverAndUserRoleWithGroupIdExceptIds(
        groupId: String,
        ids: List<String>
    ): Flow<List<TransceiverUserRolePair>> = userRoleDao.observeAllByGroupId(groupId)
        .map { list -> list.associateBy { it.userId } }
        .flatMapLatest { userRoleMap ->
            val fallback = groupTransceiverDao.findTransceiver(groupId)

            // Outer emissions re-run this block, so a role change cancels the previous transceiver
            // subscription and reads the fallback again.
            transceiverDao.observeAllByGroupId(groupId)
                .map { transceivers ->
                    transceivers.asSequence()
                        .filter { it.userId in ids }
                        .map { transceiver ->
                            val userRole =
                                userRoleMap.getOrDefault(transceiver.userId, fallback)!!


                            TransceiverUserRolePair(
                                transceiverEntity = transceiver,
                                userRoleEntity = userRole
                            )
                        }
                        .toList()
                }
        }

    /**
     * Process role payloads associated with a specific group.
     * Roles of members missing from the list are deleted.
     * @param groupId Identifier of the group whose member roles are updated.
     * @param memberList List of role payloads to persist.
     */
    suspend fun processGroupMemberRole(
        groupId: String,
        memberList: List<GroupMember>
    ) {
        // Upserts run one at a time, each stamped with its own current time.
        memberList.forEach { userRole -> processUserRole(userRole) }

        // Runs after the upserts so rows for listed members stay; an empty list deletes every role
        // in the group.
        userRoleDao.deleteNotIn(
            groupId = groupId,
            userIds = memberList.map { it.userId }
        )
    }

    /**
     * Synchronize a single role payload into Room.
     * @param userRole Role model to upsert into the local database.
     */
    suspend fun processUserRole(
        userRole: GroupMember
    ) {
        userRoleDao.upsert(
            entity = userRole.toEntityUserRole(
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /**
     * The member payload is discarded here and no role is written; processMemberAdded must be
     * called separately to persist it.
     */
    override fun observeMemberJoin(): Flow<Result2.Success<Unit>> =
        chatSocketDataSource.observeMemberAdded()
            .map { result -> result.data }
            .map { data -> Result2.Success(Unit) }

    suspend fun processMemberAdded(
        result: MemberData
    ) {
        // Stores the new member's role through the same upsert path as full role syncs.
        processUserRole(
            userRole = GroupMember(
                role = result.role,
                userId = result.userId
            )
        )
    }


    fun observeLocationActivity(): Flow<Result2.Success<Unit>> =
        chatSocketDataSource.observeLocationActivity()
            .map { result ->
                processLocationActivity(result.data)
                // Emitted only after the activity write completes, so collectors see the stored
                // state.
                Result2.Success(Unit)
            }

    /**
     * Process a location activity update received over the websocket connection.
     * @param activity Incoming location activity data.
     */
    suspend fun processLocationActivity(activity: ActivityData) {
        // The location name is stored as the transceiver status, stamped with the local receive
        // time.
        processTransceiverActivity(
            activity = TransceiverActivity(
                userId = activity.userId,
                status = activity.locationName,
                updatedAt = System.currentTimeMillis()
            )
        )

    }

    /**
     * Persist a single transceiver activity update.
     * @param activity Transceiver activity to upsert.
     */
    suspend fun processTransceiverActivity(
        activity: TransceiverActivity
    ) {
        transceiverActivityDao.upsert(
            entity = activity.toEntityTransceiverActivity()
        )
    }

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
                    collector.emit(value.userId)
                    val targetId = value.targetIdOrDefault
                    if (targetId.isNotEmpty()) {
                        collector.emit(targetId)
                    }
                }
            })
        }
    }

    /** Removes a deleted group locally and emits its id. */
    override fun observeMessageEvents(): Flow<Resource.Success<String>> =
        webSocket.groupDeleteMessages.map { message: Message ->
            val groupId = message.groupId
            // The delete event is applied only to a group stored locally. The id is still emitted
            // when no row exists, so collectors see every delete.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.delete(group)
                notificationManager.cancelNotification(groupId)
            }
            Resource.Success(groupId)
        }

    /** Stores a changed group display name locally. */
    override fun observeGroupDisplayNames(): Flow<Resource.Success<Unit>> =
        webSocket.groupDisplayNameResults.map { result: GroupDisplayNameResult ->
            val (groupId, displayName) = result.data
            // Events for groups not stored locally are dropped, and the flow still emits Success.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.update(group.copy(displayName = displayName))
            }
            Resource.Success(Unit)
        }

    /** Stores a changed group icon locally. */
    override fun observeGroupIcons(): Flow<Resource.Success<Unit>> =
        webSocket.groupIconResults.map { result: GroupIconResult ->
            val (groupId, operatorId, icon) = result.data
            // operatorId is not used here; only the icon is copied onto the stored group.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.update(group.copy(icon = icon))
            }
            Resource.Success(Unit)
        }

    /** Removes a group the user has left and emits its id. */
    override fun observeGroupLeft(): Flow<Resource.Success<String>> =
        webSocket.groupLeftResults.map { result: GroupLeftResult ->
            val groupId = result.data.groupId
            // Like a delete, an unknown group id still yields Success with that id. The row and
            // its notification are removed only when the group exists.
            val group = groupDao.getGroupById(groupId)
            if (group != null) {
                groupDao.delete(group)
                notificationManager.cancelNotification(groupId)
            }
            Resource.Success(groupId)
        }

    /** Saves every group concurrently and updates the sync info of the groups that changed. */
    suspend fun syncGroupsV2(groups: List<SimpleGroup>) {
        // coroutineScope ties the async jobs to this call, so the function never returns while a
        // save is still running. An empty list returns at once.
        coroutineScope {
            var delayIndex = 0
            val jobs = groups.map { group ->
                async {
                    val (info, changed) = saveGroup(group)
                    if (!changed) return@async
                    // Stagger the follow-up work by 50 ms per changed group.
                    delay(delayIndex++ * 50L)
                    updateGroupSyncInfo(group.id, info)
                }
            }
            // Awaiting every job keeps syncGroupsV2 suspended until all saves and sync updates
            // finish, and rethrows the first failure. coroutineScope then cancels the remaining
            // jobs.
            for (job in jobs) {
                job.await()
            }
        }
    }

    /** Saves [group] locally; returns the stored info and whether it changed. */
    private suspend fun saveGroup(
        group: SimpleGroup,
        previous: GroupInfoEntity? = null,
    ): Pair<GroupInfoEntity, Boolean> =
        groupDao.saveGroup(group, previous)

    suspend fun updateGroupSyncInfo(groupId: String, info: GroupInfoEntity) {
        groupDao.updateSyncInfo(groupId, info)
    }

    /**
     * Maps each upstream list of roles to their user ids, dropping empty ids; order follows the
     * upstream list and duplicates are kept.
     */
    class GroupMemberNameFlow(
        private val upstream: Flow<List<UserRoleEntity>>
    ) : Flow<List<String>> {
        class GroupMemberNameCollector(
            private val downstream: FlowCollector<List<String>>
        ) : FlowCollector<List<UserRoleEntity>> {
            override suspend fun emit(value: List<UserRoleEntity>) {
                // The emitted values are user ids, not display names, despite the class name.
                val ids = value.map {
                    it.userId
                }
                val names = ids.filter {
                    it.isNotEmpty()
                }
                downstream.emit(names)
            }
        }

        /**
         * Cold flow: each collect starts a fresh upstream collection wrapped in a new collector.
         */
        override suspend fun collect(collector: FlowCollector<List<String>>) {
            upstream.collect(
                GroupMemberNameCollector(
                    downstream = collector
                )
            )
        }
    }

    /**
     * Re-emits each upstream list with entries whose userId is in excludedIds removed; an empty
     * excludedIds passes lists through unchanged.
     */
    private class ExcludedMemberFlow(
        private val upstream: Flow<List<TransceiverEntity>>,
        private val excludedIds: List<String>
    ) : Flow<List<TransceiverEntity>> {

        override suspend fun collect(collector: FlowCollector<List<TransceiverEntity>>) {
            upstream.collect(ExcludedMemberCollector(
                collector,
                excludedIds
            ))
        }

        private class ExcludedMemberCollector(
            private val downstream: FlowCollector<List<TransceiverEntity>>,
            private val excludedIds: List<String>
        ) : FlowCollector<List<TransceiverEntity>> {
            override suspend fun emit(value: List<TransceiverEntity>) {
                downstream.emit(
                    value.filter {
                        // Membership check is linear in excludedIds per entry.
                        it.userId !in excludedIds
                    }
                )
            }
        }
    }

    // Stores the mapped user locally, links it to the group role and returns the mapped entity.
    private suspend fun processSingleGroupMemberAction(user: User, roleEntity: String): UserEntity {
        // The row must be written before it is read back, since syncTransceiver needs the stored
        // entity with its local id.
        val entity = profileSource.map(UserToUserEntityMapper.From(user))
        val localId = chatDao.insertOrUpdateEntity(entity)
        val localEntity = chatDao.getById(localId)!!
        syncTransceiver(
            roleName = roleEntity,
            user = localEntity,
            joinAt = user.joinAt,
            exitAt = user.deleteAt
        )
        // Returns the mapped entity, not the reloaded localEntity, so fields filled in by the
        // database are not included.
        return entity
    }
}
