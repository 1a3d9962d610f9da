/*
 * Runs a one-time group sync, then streams the stored group as successes for as long as it is
 * collected.
 */
package app.pelbebex.core.domain.chat

import app.chat.entity.GroupEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Syncs the group from the server, then follows the stored group; a failed sync leaves the stored
 * group as it was.
 */
class InitializeGroupUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<InitializeGroupUseCase.Params, GroupEntity>(coroutineDispatcher) {

    override fun execute(parameters: Params): Flow<Result2<GroupEntity>> = flow {
        // Finishes before observation starts, so the first emission already reflects the sync; its
        // return value is dropped.
        chatRepository.syncGroup(parameters.groupId, null)
        // Emits nothing while the group is not stored, then one success per stored change.
        emitAll(chatRepository.observeGroupById(parameters.groupId).filterNotNull().map { Result2.Success(it) })
    }

    data class Params(val groupId: String)
}
