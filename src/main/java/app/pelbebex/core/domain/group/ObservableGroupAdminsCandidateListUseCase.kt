/*
 * Streams the group members who could be made admins, as a Success-wrapped list. Admin roles and
 * group details are combined into a list of user IDs to exclude. Each new list restarts the member
 * query that leaves those IDs out, and the resulting list is emitted unsorted.
 */
package app.pelbebex.core.domain.group

import app.pelbebex.core.data.chat.DefaultChatRepository
import app.chat.entity.UserRoleEntity
import app.chat.relation.TransceiverUserRolePair
import app.domain.FlowUseCase
import app.result.Result2
import app.result.Result2.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

class ObservableGroupAdminsCandidateListUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<TransceiverUserRolePair>>(coroutineDispatcher) {

    /**
     * @param parameters group ID
     */
    override fun createFlow(parameters: String): Flow<Result2<List<TransceiverUserRolePair>>> {
        return combine(
            chatRepository.observeGroupAdminRoles(parameters),
            chatRepository.observeGroupDetails(parameters)
        ) { admins, groupDetails: UserRoleEntity? ->
            val excludeUserIdList = mutableListOf<String>()

            excludeUserIdList.addAll(admins.map { r -> r.userId })
            // The group details must be present, because a null value throws here. Example: admins
            // u2 and u3 with details user u1 give the exclusions u2, u3 and u1.
            excludeUserIdList.add(groupDetails!!.userId)

            excludeUserIdList
        }.flatMapLatest {
            // flatMapLatest cancels the previous member query when a new exclusion list arrives,
            // so only results for the current list are emitted.
            chatRepository.observeGroupMembersExcept(
                transceiverId = parameters,
                excludeUserIdList = it
            )
        }.map { Success(it) }
    }
}
