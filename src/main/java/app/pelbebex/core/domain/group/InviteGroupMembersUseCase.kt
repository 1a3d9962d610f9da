/*
 * Adds the given user ids to a group by emitting, once per collection, the Result that the
 * repository's addGroupMember returns, without wrapping or changing it.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InviteGroupMembersUseCase(private val chatRepository: DefaultChatRepository, coroutineDispatcher: CoroutineDispatcher) :
    FlowUseCase<InviteGroupMembersUseCase.Parameters, Unit>(coroutineDispatcher) {
    override fun execute(parameters: Parameters): Flow<Result<Unit>> {
        return flow {
            emit(chatRepository.addGroupMember(parameters.groupId, parameters.members))
        }
    }

    /**
     * members holds user ids passed straight to the repository, and groupId names the target
     * group.
     */
    data class Parameters(val groupId: String, val members: List<String>)
}
