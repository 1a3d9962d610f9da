/*
 * Deletes one message of a group: createFlow emits a single value from remoteData. remoteData
 * picks a repository call from the strategy in Params and wraps its return in Result2.Success.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeleteMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<DeleteMessageUseCase.Params, Unit>(
    coroutineDispatcher
) {


    override fun createFlow(parameters: Params): Flow<Result2<Unit>> = flow {
        emit(remoteData(parameters))
    }

    suspend fun remoteData(parameters: Params): Result2<Unit> {
        val groupId = parameters.groupId
        val messageId = parameters.id
        // The when is an expression over a sealed class, so it must cover both Strategy objects;
        // adding a subclass without a branch here stops compiling.
        val result = when (parameters.strategy) {
            Params.Strategy.LocalStrategy -> {
                conversationRepo.clearMessage(groupId, messageId)
            }

            Params.Strategy.RemoteStrategy -> {
                conversationRepo.localDeleteMessage(groupId, messageId)
            }
        }
        // Whatever the repository returns is reported as success. An exception thrown by either
        // call is not caught in this method.
        return Result2.Success(result)
    }

    data class Params(
        val groupId: String,
        val id: Long,
        val strategy: Strategy
    ) {
        sealed class Strategy {
            object LocalStrategy : Strategy()
            object RemoteStrategy : Strategy()
        }
    }
}
