/*
 * Declares the chat operations the use cases depend on, on top of the sync operations inherited
 * from ChatSyncRepository. Reads come in two shapes: observe functions return Flows that a caller
 * collects to follow stored data as it changes, while suspend get, load and search functions
 * return a single snapshot. Sync, create, update and member functions are suspend calls whose
 * outcome mostly comes back as a Result2, so a caller checks for success before it uses a value.
 * The last block exposes pushed events as Flows and adds the message steps that run around
 * inserting received messages.
 */
package app.pelbebex.core.data.chat

import app.chat.entity.BlacklistEntity
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.MessageEntity
import app.chat.entity.TransceiverEntity
import app.chat.entity.UserEntity
import app.chat.entity.UserRoleEntity
import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.api.dto.request.PostGroupAdmin
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.UploadGroupIcon
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity
import app.pelbebex.core.data.db.model.GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity
import app.pelbebex.core.data.db.model.MessageWithTransceiverAndGroupEntity
import app.pelbebex.core.data.websocket.dto.MessageResult
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

/** Groups, members, roles and the group events of the chat socket, as the use cases call them. */
interface ChatRepository : ChatSyncRepository {
    fun observeGroups(type: GroupType): Flow<List<GroupEntity>>
    fun observeGroupStatuses(): Flow<List<GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity>>
    fun observeGroupMessages(groupId: String): Flow<List<TransceiverEntity>>
    fun observeGroupMembers(groupId: String): Flow<List<BlacklistEntity>>
    fun observeGroupMemberList(groupId: String): Flow<List<UserRoleEntity>>
    fun observeGroupMembersExcept(transceiverId: String, excludeUserIdList: List<String>): Flow<List<TransceiverUserRolePair>>
    fun observeMember(userId: String): Flow<UserEntity>
    /**
     * The element type is nullable, so collectors must handle a null emission; observeGroupDetails
     * has the same contract.
     */
    fun observeGroup(groupId: String): Flow<UserRoleEntity?>
    fun observeGroupDetails(groupId: String): Flow<UserRoleEntity?>
    fun observeGroupAdminRoles(groupId: String): Flow<List<UserRoleEntity>>
    fun observeGroupAdmins(groupId: String): Flow<List<BlacklistWithUserEntity>>
    /**
     * May return null, which every caller has to handle before it reads the role.
     */
    suspend fun getUserRole(userId: String, transceiverId: String): UserRoleEntity?
    suspend fun loadProfile(groupId: Long): MessageEntity?
    suspend fun searchUsers(matchPattern: String): List<UserEntity>
    suspend fun loadGroups(searchPattern: String): List<GroupEntity>
    suspend fun loadGroupLabels(searchPattern: String): List<MessageWithTransceiverAndGroupEntity>

    /**
     * The strategy is nullable, and syncGroup takes the same type for a single group.
     */
    suspend fun syncGroupsV2(fetchMessagesStrategy: FetchMessagesStrategy?): Result2<Unit>
    suspend fun syncGroup(groupId: String, fetchMessagesStrategy: FetchMessagesStrategy?): Result2<Unit>
    suspend fun syncBriefGroupsV2(): Result2<Unit>
    suspend fun syncBriefGroupsOf(groupId: String): Result2<Unit>
    suspend fun syncGroupMembers(groupId: String): Result2<Unit>
    /**
     * Unlike the other member syncs, success carries the UserEntity itself, so a caller can use
     * the member right away without observing it.
     */
    suspend fun syncGroupMember(groupId: String, memberId: String): Result2<UserEntity>
    suspend fun syncGroupAdmins(groupId: String): Result2<Unit>
    suspend fun syncGroupBlacklist(groupId: String): Result2<Unit>
    /**
     * Returns no Result2, so a failure cannot be reported through the return value; the only way
     * it can reach the caller is as a thrown exception.
     */
    suspend fun syncGroupUnopenedRedEnvelope(groupId: String)
    suspend fun waitUntilReady()

    /**
     * imageRequestBody may be null, and on success the Result2 carries a String.
     */
    suspend fun addGroup(name: String, imageRequestBody: RequestBody?, userIds: List<String>): Result2<String>
    suspend fun addDirectGroup(userId: String): Result2<AddDirectGroup>
    /**
     * options uses the GroupOptions type nested in ChatSyncRepository, and remote is a flag the
     * caller must pass with every update.
     */
    suspend fun updateGroup(groupId: String, options: ChatSyncRepository.GroupOptions, remote: Boolean): Result2<Unit>
    suspend fun uploadGroupIcon(groupId: String, image: RequestBody): Result2<UploadGroupIcon>
    suspend fun reportGroup(groupId: String, reason: Int): Result2<Unit>
    suspend fun deleteGroupMessages(groupId: String, forEveryone: Boolean): Result2<Unit>
    suspend fun levelGroup(groupId: String): Result2<Unit>
    suspend fun addGroupMember(groupId: String, members: List<String>): Result2<Unit>
    suspend fun removeGroupMembers(groupId: String, userId: String): Result2<Unit>
    /**
     * Answers through Result2<Boolean>, so a failed check can be told apart from a false answer.
     */
    suspend fun isMemberContactable(groupId: String, userId: String): Result2<Boolean>
    suspend fun addGroupAdministrator(groupId: String, admin: PostGroupAdmin): Result2<Unit>
    suspend fun removeGroupAdmin(groupId: String, userId: String): Result2<Unit>
    /**
     * permissions is a map from String keys to Boolean values, passed whole with each call.
     */
    suspend fun updateGroupAdminPermissions(groupId: String, userId: String, permissions: Map<String, Boolean>): Result2<Unit>
    suspend fun updateGroupMemberRole(groupId: String, memberUserRole: Role.Member): Result2<Unit>
    suspend fun addToGroupBlacklist(groupId: String, users: List<String>): Result2<Unit>
    suspend fun removeFromGroupBlacklist(groupId: String, userId: String): Result2<Unit>

    /**
     * The event streams are typed as Result2.Success, so a collector never receives a failure
     * value from them; the first three carry a String and the rest carry Unit.
     */
    fun observeGroupAdds(): Flow<Result2.Success<String>>
    fun observeGroupLeft(): Flow<Result2.Success<String>>
    fun observeMessageEvents(): Flow<Result2.Success<String>>
    fun observeGroupDisplayNames(): Flow<Result2.Success<Unit>>
    fun observeGroupIcons(): Flow<Result2.Success<Unit>>
    fun observeGroupPermissions(): Flow<Result2.Success<Unit>>
    fun observeMemberJoin(): Flow<Result2.Success<Unit>>
    fun observeMemberLeft(): Flow<Result2.Success<Unit>>
    fun observeMessageResults(): Flow<MessageResult>
    /**
     * Unlike observeMessageResults, this stream's element type is nullable, so a collector must
     * handle null.
     */
    fun observeMessageResultsAfterReconnect(): Flow<MessageResult?>
    suspend fun processOnReceivedMessageBeforeInsert(sessionUserId: String, groupType: GroupType, message: Message, notify: Boolean)
    suspend fun updateMessages(groupId: String, messages: List<MessageEntity>)
    suspend fun insertMessagesIfNotExist(groupId: String, messages: List<MessageEntity>): Result2<Pair<Int, List<MessageEntity>>>
}
