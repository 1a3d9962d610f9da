/*
 * Runs one member sync for a group inside a Sentry transaction and emits a single result, with any
 * success payload replaced by Unit.
 */
package app.pelbebex.core.domain.chatdetail

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import io.sentry.Sentry
import io.sentry.TransactionOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncGroupMemberUseCase(
    private val chatRepository: DefaultChatRepository, dispatcher: CoroutineDispatcher
) : FlowUseCase<SyncGroupMemberUseCase.Parameters, Unit>(dispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            // Starting the transaction before the repository call lets its timing cover the sync,
            // and binding it to the scope makes it the scope's current transaction.
            val transaction =
                Sentry.startTransaction(
                    "UseCases",
                    "task.execute",
                    "SyncGroupMember",
                    TransactionOptions().apply { isBindToScope = true }
                )
            // An Error is emitted as the same object, and only a Success is rebuilt with Unit.
            emit(
                when (val result = chatRepository.syncGroupMember(parameters.groupId, parameters.memberId)) {
                    is Result2.Success -> Result2.Success(Unit)
                    is Result2.Error -> result
                }.also {
                    transaction.setTag("task.description", "SyncGroupMember")
                    transaction.finish()
                })
        }
    }

    data class Parameters(
        val groupId: String, val memberId: String
    )
}
