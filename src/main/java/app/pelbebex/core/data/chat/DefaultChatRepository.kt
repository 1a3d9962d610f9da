package app.pelbebex.core.data.chat

import app.chat.api.GroupApi
import app.chat.api.MessageApi
import app.chat.api.UserService
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.chat.core.di.entrypoint.EntryPointProvider
import app.chat.core.di.entrypoint.EntryPointResolver
import app.chat.entity.BlacklistEntity
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.SessionEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserRoleEntity
import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.request.PostGroupAdmin
import app.pelbebex.core.data.api.dto.request.PostGroupReport
import app.pelbebex.core.data.api.dto.request.PutUpdateGroup
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.GroupMessageInfo
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.RolePermission
import app.pelbebex.core.data.api.dto.response.SimpleGroup
import app.pelbebex.core.data.api.dto.response.UploadGroupIcon
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.BlacklistDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.GroupQuery
import app.pelbebex.core.data.db.dao.GroupTransceiverDao
import app.pelbebex.core.data.db.dao.MessageDao
import app.pelbebex.core.data.db.dao.MessageFtsDao
import app.pelbebex.core.data.db.dao.TransceiverDao
import app.pelbebex.core.data.db.dao.UserFtsDao
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity
import app.pelbebex.core.data.db.model.GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper
import app.pelbebex.core.data.mapper.GroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper
import app.pelbebex.core.data.mapper.RolePermissionToUserRoleEntityMapper
import app.pelbebex.core.data.mapper.SimpleGroupToGroupEntityMapper
import app.pelbebex.core.data.mapper.UserToBlacklistEntityMapper
import app.pelbebex.core.data.mapper.UserToUserEntityMapper
import app.pelbebex.core.data.notification.ChatNotificationManager
import app.pelbebex.core.data.websocket.dto.GroupAddResult
import app.pelbebex.core.data.websocket.dto.GroupDisplayNameResult
import app.pelbebex.core.data.websocket.dto.GroupIconResult
import app.pelbebex.core.data.websocket.dto.GroupLeftResult
import app.pelbebex.core.data.websocket.dto.MemberData
import app.pelbebex.core.data.websocket.dto.MemberLeftResult
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.pelbebex.domain.websocket.WebSocketComponentHolder
import app.result.Result2
import app.result.Result2 as Resource
import app.result.dataOrNull
import app.util.DateTimeProvider
import app.websocket.events.WebSocketEvents
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import app.pelbebex.core.data.conversation.Placement
import app.pelbebex.core.data.db.dao.UserDao
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf

/**
 * Chat repository that keeps the local group table in step with group events from the chat socket.
 */
class DefaultChatRepository(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    private val webSocketComponentManager: WebSocketComponentHolder,
    internal val transactionRunner: RoomTransactionRunner,
    internal val accountDao: AccountDao,
    internal val userDao: UserDao,
    private val groupDao: GroupDao2,
    private val transceiverDao: TransceiverDao,
    internal val userRoleDao: GroupTransceiverDao,
    internal val groupBlacklistDao: BlacklistDao,
    private val messageDao: MessageDao,
    private val messageFtsDao: MessageFtsDao,
    private val userFtsDao: UserFtsDao,
    private val groupQuery: GroupQuery,
    private val notificationManager: ChatNotificationManager,
    private val profileSource: UserToUserEntityMapper,
    private val groupMapper: GroupToGroupEntityMapper,
    private val simpleGroupMapper: SimpleGroupToGroupEntityMapper,
    private val transceiverMapper: GroupIdAndUserEntityToTransceiverMapper,
    internal val rolePermissionMapper: RolePermissionToUserRoleEntityMapper,
    private val blacklistMapper: UserToBlacklistEntityMapper,
    private val messageMapper: MessageToMessageEntityMapper,
) : ChatRepository {

    /** Resolved on first use, so building the repository does not require the network component yet. */
    private val componentLazy: Lazy<CoreEntryPoint> = EntryPointProvider.provideEntryPoint(networkComponentManager)
    internal val groupApi: GroupApi get() = componentLazy.value.messages()
    internal val userService: UserService get() = componentLazy.value.socket()
    private val messageApi: MessageApi get() = componentLazy.value.chat()
    private val chatSocketDataSource: WebSocketEvents
        get() = EntryPointResolver.resolve(webSocketComponentManager).repository()

    /** Set once the first full group sync has finished. */
    private val ready = MutableStateFlow(false)

    // ---- local reads ----

    override fun observeGroups(type: GroupType): Flow<List<GroupEntity>> =
        groupDao.observeGroupsByType(type.value)

    fun observeGroupById(groupId: String): Flow<GroupEntity?> = groupDao.observeGroupById(groupId)

    /** The unread message count summed over all stored groups. */
    fun observeTotalUnreadCount(): Flow<Int> = groupDao.observeGroupCount()

    override fun observeGroupStatuses(): Flow<List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>> =
        groupDao.groupsWithLatestMessageObservable()

    /** The group's transceivers (its members, past and present). */
    override fun observeGroupMessages(groupId: String): Flow<List<TransceiverEntity>> =
        transceiverDao.observeSettingsForKey(groupId).map { list -> list.filter { it.groupId == groupId } }

    /** The group's blacklist entries. */
    override fun observeGroupMembers(groupId: String): Flow<List<BlacklistEntity>> =
        groupBlacklistDao.observeByGroupId(groupId)

    /**
     * The roles of the members that hold no role of their own (neither admin nor owner): the
     * group's shared member role (stored under the empty user id), one copy per such member.
     */
    override fun observeGroupMemberList(groupId: String): Flow<List<UserRoleEntity>> =
        combine(userRoleDao.observeAllByGroupId(groupId), observeGroupMessages(groupId)) { roles, transceivers ->
            val own = roles.map { it.userId }.toSet()
            val memberRole = roles.firstOrNull { it.userId.isEmpty() }
            if (memberRole == null) emptyList()
            else transceivers.filter { it.userId !in own && it.leaveAt == null }.map { memberRole.copy(userId = it.userId) }
        }

    override fun observeGroupMembersExcept(
        transceiverId: String,
        excludeUserIdList: List<String>
    ): Flow<List<TransceiverUserRolePair>> =
        observeGroupTransceiverAndUserRoleWithGroupIdExceptIds(transceiverId, excludeUserIdList)

    override fun observeMember(userId: String): Flow<UserEntity> =
        userDao.observeByUserId(userId).filterNotNull()

    /** The session user's role in the group: their own role row, else the group's member role. */
    override fun observeGroup(groupId: String): Flow<UserRoleEntity?> =
        accountDao.observeAccount().filterNotNull().flatMapLatest { session ->
            combine(
                userRoleDao.observeByGroupIdAndKey(groupId, session.userId),
                userRoleDao.observeByGroupIdAndKey(groupId, "")
            ) { own, member -> own ?: member }
        }

    /** The group's shared member role (stored under the empty user id). */
    fun observeGroupMemberRole(groupId: String): Flow<UserRoleEntity?> = userRoleDao.observeByGroupIdAndKey(groupId, "")

    /** The owner's role in the group. */
    override fun observeGroupDetails(groupId: String): Flow<UserRoleEntity?> =
        userRoleDao.observeAllByGroupId(groupId).map { roles -> roles.firstOrNull { it.userAuth.role == OWNER } }

    override fun observeGroupAdminRoles(groupId: String): Flow<List<UserRoleEntity>> =
        userRoleDao.observeAllByGroupId(groupId).map { roles -> roles.filter { it.userAuth.role == ADMIN } }

    /** The group's blacklist entries with their users. */
    override fun observeGroupAdmins(groupId: String): Flow<List<BlacklistWithUserEntity>> =
        groupBlacklistDao.observeGroupUsers(groupId)

    /** The user's role in the group: their own role row, else the group's member role. */
    override suspend fun getUserRole(userId: String, transceiverId: String): UserRoleEntity? =
        userRoleDao.findByGroupIdAndKey(transceiverId, userId) ?: userRoleDao.findByGroupIdAndKey(transceiverId, "")

    /** The group's latest message when it failed to send, else null; [groupId] is the group's row id. */
    override suspend fun loadProfile(groupId: Long): MessageEntity? {
        val group = groupDao.groups().firstOrNull { it.id == groupId } ?: return null
        return messageDao.findLatestMessage(group.groupId)?.takeIf { it.notifiedState == MessageStatus.Failure }
    }

    override suspend fun searchUsers(matchPattern: String): List<UserEntity> = userFtsDao.usersWithQuery(matchPattern)

    override suspend fun loadGroups(searchPattern: String): List<GroupEntity> = groupQuery.findGroupsByUser(searchPattern)

    override suspend fun loadGroupLabels(searchPattern: String): List<MessageWithTransceiverAndGroupEntity> =
        messageFtsDao.searchMessages(searchPattern)

    // ---- sync from the server ----

    /** Stores every group of the session user and drops the local groups the server no longer lists. */
    override suspend fun syncGroupsV2(fetchMessagesStrategy: FetchMessagesStrategy?): Result2<Unit> =
        when (val result = userService.getGroups()) {
            is Result2.Success -> {
                val groups = result.data.data.orEmpty()
                syncLocalAndRemoteGroups(groups.map(Group::id).toSet())
                groups.forEach { storeGroupWithMessages(it) }
                ready.value = true
                Result2.Success(Unit)
            }
            is Result2.Error -> result
        }

    override suspend fun syncGroup(groupId: String, fetchMessagesStrategy: FetchMessagesStrategy?): Result2<Unit> =
        when (val result = groupApi.getGroup(groupId)) {
            is Result2.Success -> Result2.Success(storeGroupWithMessages(result.data.data!!).let { })
            is Result2.Error -> result
        }

    override suspend fun syncBriefGroupsV2(): Result2<Unit> =
        when (val result = userService.getPartGroups()) {
            is Result2.Success -> {
                val part = result.data.data!!
                syncGroupsV2(part.dms.orEmpty() + part.groups.orEmpty())
                Result2.Success(Unit)
            }
            is Result2.Error -> result
        }

    override suspend fun syncBriefGroupsOf(groupId: String): Result2<Unit> =
        when (val result = userService.getPartGroups()) {
            is Result2.Success -> {
                val part = result.data.data!!
                syncGroupsV2((part.dms.orEmpty() + part.groups.orEmpty()).filter { it.id == groupId })
                Result2.Success(Unit)
            }
            is Result2.Error -> result
        }

    /** Stores the members the server lists and marks the stored ones it no longer lists as left. */
    override suspend fun syncGroupMembers(groupId: String): Result2<Unit> =
        when (val result = groupApi.getMembers(groupId)) {
            is Result2.Success -> {
                val users = result.data.data.orEmpty()
                transactionRunner.runInTransaction {
                    users.forEach { storeMember(groupId, it) }
                    val ids = users.map { it.id }.toSet()
                    val now = DateTimeProvider.localDateTime()
                    transceiverDao.getAllSettingsForKey(groupId)
                        .filter { it.userId !in ids && it.leaveAt == null }
                        .forEach { transceiverDao.updateEntity(it.copy(leaveAt = now, updateAt = now)) }
                }
                Result2.Success(Unit)
            }
            is Result2.Error -> result
        }

    override suspend fun syncGroupMember(groupId: String, memberId: String): Result2<UserEntity> =
        when (val result = groupApi.getMember(groupId, memberId)) {
            is Result2.Success -> Result2.Success(storeMember(groupId, result.data.data!!))
            is Result2.Error -> result
        }

    /** Stores the admins the server lists with their permissions and drops the local admins it no longer lists. */
    override suspend fun syncGroupAdmins(groupId: String): Result2<Unit> =
        when (val result = groupApi.getAdmins(groupId)) {
            is Result2.Success -> {
                val users = result.data.data.orEmpty()
                val remoteIds = users.map { it.id }.toSet()
                val localAdmins = userRoleDao.getAllByGroupId(groupId).filter { it.userAuth.role == ADMIN }
                syncGroupAdmins(
                    users = users,
                    groupId = groupId,
                    admins = java.util.Collections.synchronizedList(mutableListOf()),
                    members = localAdmins,
                    userIds = localAdmins.map { it.userId }.filter { it !in remoteIds }.toSet()
                )
            }
            is Result2.Error -> result
        }

    /** Stores the group's blacklist as the server lists it. */
    override suspend fun syncGroupBlacklist(groupId: String): Result2<Unit> =
        when (val result = groupApi.getBlocks(groupId)) {
            is Result2.Success -> {
                val users = result.data.data.orEmpty()
                val remoteIds = users.map { it.id }.toSet()
                val local = groupBlacklistDao.getByGroupId(groupId)
                transactionRunner.runInTransaction {
                    syncGroupBlacklistCoroutine(
                        users = users.map { profileSource.map(UserToUserEntityMapper.From(it)) },
                        groupBlacklists = users.map { blacklistMapper.map(UserToBlacklistEntityMapper.From(groupId, it)) },
                        localGroupBlacklists = local,
                        userIds = local.map { it.userId }.filter { it !in remoteIds }.toSet()
                    )
                }
                Result2.Success(Unit)
            }
            is Result2.Error -> result
        }

    override suspend fun syncGroupUnopenedRedEnvelope(groupId: String) {
        val result = userService.getUnopenedRedEnvelopes(groupId)
        if (result !is Result2.Success) return
        val envelopes = result.data.data ?: return
        val group = groupDao.groupWithGroupId(groupId) ?: return
        groupDao.updateEntity(
            group.clearPersonalized().copy(
                unopenedRedEnvelopeCount = envelopes.amount,
                firstUnopenedRedEnvelopeMessageId = envelopes.firstMessageId
            )
        )
    }

    /** Suspends until the first full group sync has finished. */
    override suspend fun waitUntilReady() {
        ready.first { it }
    }

    /** Marks failed the messages still sending, whose send ended with an earlier run of the app; they can be resent. */
    suspend fun discardSendingMessages() {
        messageDao.replaceNotifiedState(MessageStatus.Sending.value, MessageStatus.Failure.value)
    }

    // ---- group actions ----

    /** Creates the group on the server, then stores it with its members; returns its id. */
    override suspend fun addGroup(name: String, imageRequestBody: RequestBody?, userIds: List<String>): Result2<String> {
        val text = "text/plain".toMediaType()
        val ids = userIds.joinToString(",", "[", "]") { "\"$it\"" }
        return when (val result = groupApi.createGroup(
            name.toRequestBody(text), imageRequestBody ?: ByteArray(0).toRequestBody(null), ids.toRequestBody(text)
        )) {
            is Result2.Success -> {
                val groupId = result.data.data!!.id
                val synced = syncGroup(groupId, null)
                if (synced is Result2.Error) return synced
                syncGroupMembers(groupId).let { if (it is Result2.Error) return it }
                Result2.Success(groupId)
            }
            is Result2.Error -> result
        }
    }

    /** Creates (or gets) the direct chat with [userId] on the server and stores it. */
    override suspend fun addDirectGroup(userId: String): Result2<AddDirectGroup> =
        when (val result = groupApi.createDirectGroup(PostDirectGroups(userId))) {
            is Result2.Success -> {
                val group = result.data.data!!
                syncGroup(group.id, null)
                syncGroupMembers(group.id)
                Result2.Success(group)
            }
            is Result2.Error -> result
        }

    /** Applies [options] to the stored group, first on the server (title, mute) when [remote]. */
    override suspend fun updateGroup(
        groupId: String,
        options: ChatSyncRepository.GroupOptions,
        remote: Boolean
    ): Result2<Unit> {
        if (remote) {
            val body = PutUpdateGroup(options.title, options.muted?.let { if (it) 2 else 1 })
            val result = groupApi.updateGroup(groupId, body)
            if (result is Result2.Error) return result
        }
        val group = groupDao.groupWithGroupId(groupId)?.clearPersonalized() ?: return Result2.Success(Unit)
        groupDao.updateEntity(
            group.copy(
                title = options.title ?: group.title,
                muted = options.muted ?: group.muted,
                avatar = options.avatar ?: group.avatar,
                hidden = options.hidden ?: group.hidden,
            )
        )
        return Result2.Success(Unit)
    }

    override suspend fun uploadGroupIcon(groupId: String, image: RequestBody): Result2<UploadGroupIcon> =
        when (val result = groupApi.uploadGroupIcon(groupId, image)) {
            is Result2.Success -> {
                val icon = result.data.data!!
                groupDao.groupWithGroupId(groupId)?.clearPersonalized()?.let {
                    groupDao.updateEntity(it.copy(avatar = icon.icon, avatarThumbnail = icon.iconThumbnail))
                }
                Result2.Success(icon)
            }
            is Result2.Error -> result
        }

    override suspend fun reportGroup(groupId: String, reason: Int): Result2<Unit> =
        groupApi.reportGroup(groupId, PostGroupReport(reason)).toUnit()

    /**
     * Hides the group's messages up to now on this device; [forEveryone] clears them on the server
     * first.
     */
    override suspend fun deleteGroupMessages(groupId: String, forEveryone: Boolean): Result2<Unit> {
        if (forEveryone) {
            val result = groupApi.clearGroupMessages(groupId)
            if (result is Result2.Error) return result
        }
        groupDao.groupWithGroupId(groupId)?.clearPersonalized()?.let {
            groupDao.updateEntity(it.copy(localDeleteTimestamp = DateTimeProvider.localDateTime(), unreadMessageCount = 0))
        }
        return Result2.Success(Unit)
    }

    /** Leaves the group on the server, then removes it locally. */
    override suspend fun levelGroup(groupId: String): Result2<Unit> {
        val session = accountDao.getAccount() ?: return Result2.Error(IllegalStateException("no session"))
        val result = groupApi.removeMember(groupId, session.userId)
        if (result is Result2.Error) return result
        groupDao.groupWithGroupId(groupId)?.let { groupDao.delete(it) }
        notificationManager.cancelNotification(groupId)
        return Result2.Success(Unit)
    }

    override suspend fun addGroupMember(groupId: String, members: List<String>): Result2<Unit> {
        val result = groupApi.addMembers(groupId, members)
        if (result is Result2.Error) return result
        return syncGroupMembers(groupId)
    }

    override suspend fun removeGroupMembers(groupId: String, userId: String): Result2<Unit> {
        val result = groupApi.removeMember(groupId, userId)
        if (result is Result2.Error) return result
        processMemberLeft(groupId, userId)
        return Result2.Success(Unit)
    }

    /**
     * A member may be contacted when the session user's role in the group allows adding friends,
     * or when the member is the group's owner or an admin.
     */
    override suspend fun isMemberContactable(groupId: String, userId: String): Result2<Boolean> {
        val session = accountDao.getAccount() ?: return Result2.Error(IllegalStateException("no session"))
        val mine = getUserRole(session.userId, groupId)?.userAuth
        val theirs = userRoleDao.findByGroupIdAndKey(groupId, userId)?.userAuth
        val canAddFriend = mine?.permissions?.get(Role.Permission.AddFriendPermission.name) == true
        return Result2.Success(canAddFriend || mine?.role == OWNER || theirs?.role == OWNER || theirs?.role == ADMIN)
    }

    /** Makes the member an admin on the server, then stores the admin role the server reports. */
    override suspend fun addGroupAdministrator(groupId: String, admin: PostGroupAdmin): Result2<Unit> {
        val result = groupApi.addAdmin(groupId, admin)
        if (result is Result2.Error) return result
        return when (val role = groupApi.getAdminPermission(groupId, admin.userId)) {
            is Result2.Success -> {
                storeRole(groupId, admin.userId, role.data.data!!)
                Result2.Success(Unit)
            }
            is Result2.Error -> role
        }
    }

    override suspend fun removeGroupAdmin(groupId: String, userId: String): Result2<Unit> {
        val result = groupApi.removeAdmin(groupId, userId)
        if (result is Result2.Error) return result
        userRoleDao.findByGroupIdAndKey(groupId, userId)?.let { userRoleDao.delete(it) }
        return Result2.Success(Unit)
    }

    override suspend fun updateGroupAdminPermissions(
        groupId: String,
        userId: String,
        permissions: Map<String, Boolean>
    ): Result2<Unit> = when (val result = groupApi.setAdminPermissions(groupId, userId, permissions)) {
        is Result2.Success -> {
            storeRole(groupId, userId, RolePermission(ADMIN, result.data.data))
            Result2.Success(Unit)
        }
        is Result2.Error -> result
    }

    /** Sets the permissions every plain member of the group has. */
    override suspend fun updateGroupMemberRole(groupId: String, memberUserRole: Role.Member): Result2<Unit> =
        when (val result = groupApi.updatePermissions(groupId, memberUserRole.permissions)) {
            is Result2.Success -> {
                processGroupPermission(groupId, result.data.data)
                Result2.Success(Unit)
            }
            is Result2.Error -> result
        }

    override suspend fun addToGroupBlacklist(groupId: String, users: List<String>): Result2<Unit> {
        val result = groupApi.blockUsers(groupId, users)
        if (result is Result2.Error) return result
        return syncGroupBlacklist(groupId)
    }

    override suspend fun removeFromGroupBlacklist(groupId: String, userId: String): Result2<Unit> {
        val result = groupApi.unblockUser(groupId, userId)
        if (result is Result2.Error) return result
        groupBlacklistDao.deleteByGroupAndUserId(groupId, userId)
        return Result2.Success(Unit)
    }

    // ---- socket events ----

    override fun observeGroupAdds(): Flow<Result2.Success<String>> =
        GroupAddedFlow(chatSocketDataSource.observeGroupAdded())

    /** A member who left is marked as left and loses their role and blacklist entry. */
    override fun observeMemberLeft(): Flow<Result2.Success<Unit>> =
        chatSocketDataSource.observeMemberLeft().map { result: MemberLeftResult ->
            processMemberLeft(result.data.groupIdValue, result.data.userIdValue)
            Result2.Success(Unit)
        }

    override fun observeMessageResults(): Flow<MessageResult> = chatSocketDataSource.observeMessages()

    /** Polls the server for the messages missed while the socket was away, until collection stops. */
    override fun observeMessageResultsAfterReconnect(): Flow<MessageResult?> =
        channelFlow { pollingMessages(this) }

    /** Makes sure the sender and the target of [message] are stored as members of its group. */
    override suspend fun processOnReceivedMessageBeforeInsert(
        sessionUserId: String,
        groupType: GroupType,
        message: Message,
        notify: Boolean
    ) {
        GroupMessageSyncFlow(flowOf(message)).collect { userId ->
            if (transceiverDao.findSetting(message.groupId, userId) == null) {
                syncGroupMember(message.groupId, userId)
            }
        }
    }

    /** Points the message's group at its newest stored message; a message from someone else counts as unread until viewed. */
    override suspend fun processOnReceivedMessageAfterInsert(message: MessageEntity, notify: Boolean) {
        messageDao.findLatestMessage(message.groupId)?.let { groupDao.updateGroupState(message.groupId, it.messageId) }
        val me = accountDao.getAccount()?.let { transceiverDao.findSetting(message.groupId, it.userId) }
        if (message.messageType != MessageType.SYSTEM_EVENT && me != null && message.transceiverId != me.id) groupDao.raiseUnreadCount(message.groupId)
    }

    override suspend fun updateMessages(groupId: String, messages: List<MessageEntity>) {
        if (messages.isEmpty()) return
        messageDao.updateEntities(messages)
        // The rows were mapped from an earlier read of the group: a read report stored since then still covers them.
        groupDao.groupWithGroupId(groupId)?.let { messageDao.markMessagesRead(groupId, it.lastReadMessageId) }
    }

    /** Inserts the messages not stored yet; returns how many were inserted and which. */
    override suspend fun insertMessagesIfNotExist(
        groupId: String,
        messages: List<MessageEntity>
    ): Result2<Pair<Int, List<MessageEntity>>> = transactionRunner.runInTransaction {
        val fresh = messages.filter { messageDao.findMessageByServerId(it.messageId) == null }
            .distinctBy { it.messageId }
        val ids = if (fresh.isEmpty()) emptyList() else messageDao.insertEntities(fresh)
        Result2.Success(ids.size to fresh.zip(ids) { message, id -> message.copy(id = id) })
    }

    /** Stores [user] as a member of the group and returns its transceiver's local id. */
    override suspend fun syncTransceiver(groupId: String, user: UserEntity, fromId: Long, toId: Long, count: Long): Long =
        transceiverDao.insertOrUpdateEntity(
            transceiverMapper.map(GroupIdAndUserEntityToTransceiverMapper.From(groupId, user, joinAt = fromId, leaveAt = toId))
        )

    // ---- helpers ----

    /** Stores the group as [storeGroup] does, then its members, unopened red envelopes, last message and unread count. */
    private suspend fun storeGroupWithMessages(group: Group): GroupEntity {
        val stored = storeGroup(group)
        syncGroupMembers(group.id)
        syncGroupUnopenedRedEnvelope(group.id)
        applyMessageInfo(stored, GroupMessageInfo(group.unread, group.lastMessage, group.lastViewedMessageId))
        return stored
    }

    /** Stores the group with the roles it carries: the session user's, the owner's and the members'. */
    private suspend fun storeGroup(group: Group): GroupEntity {
        val options = GroupToGroupEntityMapper.From.Options(
            title = group.displayName, avatar = group.icon, avatarThumbnail = group.iconThumbnail
        )
        val entity = groupMapper.map(GroupToGroupEntityMapper.From(group, options))
        val stored = entity.copy(id = groupDao.insertOrUpdateEntity(entity.clearPersonalized()))
        val session = accountDao.getAccount()
        group.userAuth?.let { if (session != null) storeRole(group.id, session.userId, it) }
        if (group.ownerId.isNotEmpty()) storeRole(group.id, group.ownerId, RolePermission(OWNER, null))
        processGroupPermission(group.id, group.memberPermissions)
        return stored
    }

    private suspend fun storeRole(groupId: String, userId: String, rolePermission: RolePermission) {
        userRoleDao.insertOrUpdateEntity(
            rolePermissionMapper.map(RolePermissionToUserRoleEntityMapper.From(groupId, userId, rolePermission))
        )
    }

    /** Stores the group's member permissions as its shared member role. */
    private suspend fun processGroupPermission(groupId: String, permissions: Map<String, Boolean>?) {
        storeRole(groupId, "", RolePermission(MEMBER, permissions))
    }

    /** Stores the user and makes them a member of the group. */
    private suspend fun storeMember(groupId: String, user: User): UserEntity {
        val entity = profileSource.map(UserToUserEntityMapper.From(user))
        val localId = userDao.insertOrUpdateEntity(entity)
        syncTransceiver(groupId, userDao.getById(localId) ?: entity, user.joinAt, user.leaveAt)
        return entity
    }

    private suspend fun processMemberLeft(groupId: String, userId: String) {
        val now = DateTimeProvider.localDateTime()
        transceiverDao.findSetting(groupId, userId)?.let { transceiverDao.updateEntity(it.copy(leaveAt = now, updateAt = now)) }
        userRoleDao.findByGroupIdAndKey(groupId, userId)?.let { userRoleDao.delete(it) }
        groupBlacklistDao.deleteByGroupAndUserId(groupId, userId)
    }

    /** Removes the local groups whose ids the server no longer lists. */
    internal suspend fun syncLocalAndRemoteGroups(remoteIds: Set<String>) {
        groupDao.groups().filter { it.groupId !in remoteIds }.forEach {
            groupDao.delete(it)
            notificationManager.cancelNotification(it.groupId)
        }
    }

    /** Fetches the messages of [group] newer than the newest one stored locally. */
    internal suspend fun pollGroupMessages(
        group: Group,
        scope: ProducerScope<MessageResult>,
        currentUser: UserEntity,
        session: SessionEntity
    ): Result2<List<Message>?> {
        val latestId = messageDao.findLatestMessage(group.id)?.messageId.orEmpty()
        if (latestId == group.lastMessage.id) return Result2.Success(emptyList())
        return when (val result = messageApi.getGroupMessages(
            group.id, null, latestId.ifEmpty { null }, Placement.After.value, null
        )) {
            is Result2.Success -> Result2.Success(result.data.data)
            is Result2.Error -> result
        }
    }

    private fun Result2<*>.toUnit(): Result2<Unit> = when (this) {
        is Result2.Success -> Result2.Success(Unit)
        is Result2.Error -> this
    }

    /**
     * Handle inbound group permission changes pushed by the server.
     * @return Flow of repository results indicating the permission state change was processed.
     */
    override fun observeGroupPermissions(): Flow<Result2.Success<Unit>> =
        chatSocketDataSource.observeGroupPermissions()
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
     * Observe the group's present transceivers whose user id is not in [ids], each paired with
     * its user role, or with the group's member role when the user has none of their own.
     */
    fun observeGroupTransceiverAndUserRoleWithGroupIdExceptIds(
        groupId: String,
        ids: List<String>
    ): Flow<List<TransceiverUserRolePair>> = userRoleDao.observeAllByGroupId(groupId)
        .map { list -> list.associateBy { it.userId } }
        .flatMapLatest { userRoleMap ->
            val fallback = userRoleDao.findByGroupIdAndKey(groupId, "")

            // Outer emissions re-run this block, so a role change cancels the previous transceiver
            // subscription and reads the fallback again.
            observeGroupMessages(groupId)
                .map { transceivers ->
                    transceivers.asSequence()
                        .filter { it.userId !in ids && it.leaveAt == null }
                        .mapNotNull { transceiver ->
                            // A member with no role of their own and no stored member role is left out.
                            val userRole =
                                userRoleMap.getOrDefault(transceiver.userId, fallback) ?: return@mapNotNull null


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
        memberList: List<UserRoleEntity>
    ) {
        // Upserts run one at a time, each stamped with its own current time.
        memberList.forEach { userRole -> processUserRole(userRole) }

        // Runs after the upserts so rows for listed members stay; an empty list deletes every role
        // in the group.
        val userIds = memberList.map { it.userId }
        userRoleDao.deleteAll(userRoleDao.getAllByGroupId(groupId).filter { it.userId !in userIds })
    }

    /**
     * Synchronize a single role payload into Room.
     * @param userRole Role model to upsert into the local database.
     */
    suspend fun processUserRole(
        userRole: UserRoleEntity
    ) {
        userRoleDao.insertOrUpdateEntity(
            userRole.copy(
                updateAt = DateTimeProvider.localDateTime()
            )
        )
    }

    /** Each member who joined is fetched and stored as a member of the group. */
    override fun observeMemberJoin(): Flow<Result2.Success<Unit>> =
        chatSocketDataSource.observeMemberAdded()
            .map { result -> result.data }
            .map { data -> processMemberAdded(data); Result2.Success(Unit) }

    suspend fun processMemberAdded(
        result: MemberData
    ) {
        // A joined member holds the group's member role, so only the user and membership are stored.
        syncGroupMember(result.groupIdValue, result.userIdValue)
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
                    val data = value.data
                    val groupId = data.groupId
                    val userId = data.userId
                    // The session user must already be stored locally; a missing entry aborts the
                    // whole collection with an exception instead of emitting.
                    userDao.getByUserId(userId) ?: throw IllegalArgumentException(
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
                        requireNotNull(dataOrNull(groupFallibleResult)!!.data)
                    val info: GroupMessageInfo =
                        requireNotNull(dataOrNull(messageFallibleResult)!!.data)

                    /**
                     * insert / update the *group information* to the local storage
                     */
                    val stored = storeGroup(group)

                    /**
                     * Group members (for a single group, the other participant too)
                     */
                    syncGroupMembers(groupId)

                    /**
                     * update group redpacket
                     */
                    syncGroupUnopenedRedEnvelope(groupId)

                    /**
                     * check (update) the unread count and the last viewed message
                     */
                    applyMessageInfo(stored, info)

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
                    if (value.type == Message.MessageType.GROUP_DELETE) {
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
                    collector.emit(value.data)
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
        GroupDeleteFlow(GroupDeleteMapFlow(chatSocketDataSource.observeMessages())).map { message: Message ->
            val groupId = message.groupId
            // The delete event is applied only to a group stored locally. The id is still emitted
            // when no row exists, so collectors see every delete.
            val group = groupDao.groupWithGroupId(groupId)
            if (group != null) {
                groupDao.delete(group)
                notificationManager.cancelNotification(groupId)
            }
            Resource.Success(groupId)
        }

    /** Stores a changed group display name locally. */
    override fun observeGroupDisplayNames(): Flow<Resource.Success<Unit>> =
        chatSocketDataSource.observeGroupDisplayNames().map { result: GroupDisplayNameResult ->
            val (groupId, displayName) = result.data
            // Events for groups not stored locally are dropped, and the flow still emits Success.
            val group = groupDao.groupWithGroupId(groupId)
            if (group != null) {
                groupDao.updateEntity(group.clearPersonalized().copy(title = displayName))
            }
            Resource.Success(Unit)
        }

    /** Stores a changed group icon locally. */
    override fun observeGroupIcons(): Flow<Resource.Success<Unit>> =
        chatSocketDataSource.observeGroupIcons().map { result: GroupIconResult ->
            val (groupId, icon, iconThumbnail) = result.data
            val group = groupDao.groupWithGroupId(groupId)
            if (group != null) {
                groupDao.updateEntity(group.clearPersonalized().copy(avatar = icon, avatarThumbnail = iconThumbnail))
            }
            Resource.Success(Unit)
        }

    /** Removes a group the user has left and emits its id. */
    override fun observeGroupLeft(): Flow<Resource.Success<String>> =
        chatSocketDataSource.observeGroupLeft().map { result: GroupLeftResult ->
            val groupId = result.data.groupId
            // Like a delete, an unknown group id still yields Success with that id. The row and
            // its notification are removed only when the group exists.
            val group = groupDao.groupWithGroupId(groupId)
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
        previous: GroupEntity? = null,
    ): Pair<GroupEntity, Boolean> {
        val before = previous ?: groupDao.groupWithGroupId(group.id)?.clearPersonalized()
        val options = SimpleGroupToGroupEntityMapper.From.Options(
            title = group.displayName, avatar = group.icon, avatarThumbnail = group.iconThumbnail
        )
        val entity = simpleGroupMapper.map(SimpleGroupToGroupEntityMapper.From(group, options)).clearPersonalized()
        if (entity == before) return entity to false
        return entity.copy(id = groupDao.insertOrUpdateEntity(entity)) to true
    }

    /** Fetches the group's unread count and last viewed message and stores them on [info]. */
    suspend fun updateGroupSyncInfo(groupId: String, info: GroupEntity) {
        val result = groupApi.getLastMessage(groupId)
        if (result is Result2.Success) applyMessageInfo(info, result.data.data!!)
    }

    /** Stores the group's last message, then its unread count and last viewed message. */
    private suspend fun applyMessageInfo(group: GroupEntity, info: GroupMessageInfo) {
        storeLastMessage(group, info.lastMessage)
        // read again: storing the message points the group at it
        val stored = groupDao.groupWithGroupId(group.groupId) ?: return
        groupDao.updateEntity(
            stored.clearPersonalized().copy(unreadMessageCount = info.unread, lastViewedMessageId = info.lastViewedMessageId)
        )
    }

    /** Stores [message] as a received message of [group] (its sender stored as a member first). */
    private suspend fun storeLastMessage(group: GroupEntity, message: Message) {
        val session = accountDao.getAccount() ?: return
        processOnReceivedMessageBeforeInsert(session.userId, group.groupType, message, false)
        val entity = messageMapper.map(
            MessageToMessageEntityMapper.From(
                session.userId, group.groupType, group.lastReadMessageId, message,
                transceiverDao.findSetting(group.groupId, message.userId)?.id ?: -1L,
                transceiverDao.findSetting(group.groupId, message.targetIdOrDefault)?.id ?: -1L
            )
        )
        insertMessagesIfNotExist(group.groupId, listOf(entity))
        processOnReceivedMessageAfterInsert(entity, false)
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
        val localId = userDao.insertOrUpdateEntity(entity)
        val localEntity = userDao.getById(localId)!!
        syncTransceiver(
            groupId = roleEntity,
            user = localEntity,
            fromId = user.joinAt,
            toId = user.deleteAt
        )
        // Returns the mapped entity, not the reloaded localEntity, so fields filled in by the
        // database are not included.
        return entity
    }

    private companion object {
        const val OWNER = "owner"
        const val ADMIN = "admin"
        const val MEMBER = "member"
    }
}
