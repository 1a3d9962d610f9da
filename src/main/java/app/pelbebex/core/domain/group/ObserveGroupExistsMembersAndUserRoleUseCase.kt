/*
 * Streams the group's members, given the group id as parameter, sorted by transceiver creation
 * time with the oldest first, and wraps every emitted list in Result2.Success.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.chat.relation.TransceiverUserRolePair
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveGroupExistsMembersAndUserRoleUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<TransceiverUserRolePair>>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<List<TransceiverUserRolePair>>> {
        // An empty exclusion list is passed, so no user id is excluded here.
        val groupMembersFlow = chatRepository.observeGroupMembersExcept(parameters,
            emptyList()
        ).map {
            // sortedWith is stable, so members with equal createAt keep the repository's emitted
            // order.
            it.sortedWith(kotlin.Comparator { m1, m2 ->
                compareValues(m1.transceiverEntity.createAt, m2.transceiverEntity.createAt)
            })
        }
        return groupMembersFlow.map {
            Result2.Success(it)
        }
    }
}
