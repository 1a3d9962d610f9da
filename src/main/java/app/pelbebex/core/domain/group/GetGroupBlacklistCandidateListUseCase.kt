/*
 * Streams the group members whom the signed-in user may blacklist, sorted and wrapped in Success.
 * The operator's role in the group is read once, from the first session only. That role is
 * combined with the group's admin roles and details to build a list of user IDs to leave out. Each
 * new exclusion list restarts the member query, and every member list it yields is sorted by
 * display name before it is emitted.
 */
package app.pelbebex.core.domain.group

import app.pelbebex.core.data.chat.DefaultChatRepository
import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.domain.FlowUseCase
import app.result.Result2
import app.result.Result2.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest

class ObservableGroupBlacklistCandidateListUseCase(
    private val chatRepository: DefaultChatRepository,
    private val sessionRepository: DefaultSessionRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<TransceiverUserRolePair>>(coroutineDispatcher) {

    /**
     * 以下特性：
     * - 在把排除结果流转化为列表时对结果按用户名升序排列：
     *   - **特性名称：** 结果排序
     */
    override fun createFlow(parameters: String): Flow<Result2<List<TransceiverUserRolePair>>> {
        // Only the first session is used, so later session changes never re-read the role. A null
        // session throws at the !!, and a null role is filtered out, so combine never emits in
        // that case.
        val operatorRoleFlow = sessionRepository.observeSessionEntity()
            .take(1)
            .map { session ->
                chatRepository.getUserRole(
                    userId = session!!.userId,
                    transceiverId = parameters
                )
            }.filterNotNull().distinctUntilChanged()

        return combine(
            chatRepository.observeGroupAdminRoles(parameters),
            chatRepository.observeGroupDetails(parameters).filterNotNull().distinctUntilChanged(),
            operatorRoleFlow
        ) { admins, owner, operatorUserRole ->
            val excludeUserIdList: List<String>

            // Example: owner u1, admins u2 and u3. If u1 operates, only u1 is excluded and the
            // admins remain candidates; if u2 operates, u2, u3 and u1 are all excluded.
            if (operatorUserRole.userId == owner.userId) {  // 群主本人
                excludeUserIdList = listOf(owner.userId)
            } else {   // 一般管理员
                excludeUserIdList = admins.map { r -> r.userId }.toMutableList()
                excludeUserIdList.add(owner.userId)
            }

            excludeUserIdList
        }.transformLatest {
            // transformLatest cancels the member query for an older exclusion list as soon as a
            // newer list arrives.
            emitAll(
                chatRepository.observeGroupMembersExcept(
                    transceiverId = parameters,
                    excludeUserIdList = it
                ).map { relationList ->
                    relationList.sortedWith(CandidateNameComparator())
                }
            )
        }.map { Success(it) }
    }

    private class CandidateNameComparator :
        Comparator<TransceiverUserRolePair> {
        override fun compare(
            o1: TransceiverUserRolePair,
            o2: TransceiverUserRolePair
        ): Int {
            // compareValues orders display names by their natural ordering, giving an ascending
            // sort.
            return compareValues(o1.transceiverEntity.displayName, o2.transceiverEntity.displayName)
        }
    }
}
