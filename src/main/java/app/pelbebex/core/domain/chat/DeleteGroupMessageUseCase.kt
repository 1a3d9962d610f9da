/*
 * Deletes a group's messages through the chat repository in a flow that emits one result, where
 * the action picks both the delete flag and which result is emitted.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteGroupMessageUseCase(
    private val chatRepository: DefaultChatRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<DeleteGroupMessageUseCase.Parameters, Unit>(dispatcher) {
    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> = flow {
        val groupId = parameters.groupId
        // The flag is true only for DeleteForEveryone. The delete runs before the branch below for
        // every action.
        val result = chatRepository.deleteGroupMessages(
            groupId,
            parameters.action is Parameters.Action.DeleteForEveryone
        )
        when (parameters.action) {
            is Parameters.Action.DeleteForSelf -> {
                // Here the delete result is dropped and only the levelGroup result is emitted.
                emit(chatRepository.levelGroup(groupId))
            }
            else -> emit(result)
        }
    }

    data class Parameters(val groupId: String, val action: Action) {
        sealed class Action {
            /** Message will be deleted for everyone */
            object DeleteForEveryone : Action()

            /** Message will only be deleted for user */
            object DeleteForSelf : Action()

            /**
             * Passes false to the delete, like DeleteForSelf, but emits the delete result itself.
             */
            object DeleteLocal : Action()
        }
    }
}
