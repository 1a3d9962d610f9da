package app.pelbebex.core.data.chat

import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.data.websocket.dto.MemberData
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class DefaultChatRepository {

    /**
     * Handle inbound group permission changes pushed by the server.
     * @return Flow of repository results indicating the permission state change was processed.
     */
    fun observeGroupPermission(): Flow<Result2.Success<Unit>> =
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
                                transceiver = transceiver,
                                userRole = userRole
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
    fun observeMemberAdded(): Flow<Result2.Success<Unit>> =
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
}
