/*
 * Syncs all members of the group named by the string parameter, timing the repository call in a
 * Sentry transaction and emitting its result directly as the flow's only value.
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

class SyncGroupMembersUseCase(
    private val defaultChatRepository: DefaultChatRepository, coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: String): Flow<Result2<Unit>> {
        return flow {
            val transaction =
                Sentry.startTransaction(
                    "UseCases",
                    "task.execute",
                    "SyncGroupMembers",
                    TransactionOptions().apply { isBindToScope = true }
                )
            // The tag is set and the transaction finished inside also, after the sync returns and
            // before the result is emitted, so the recorded span ends when the call does.
            emit(
                defaultChatRepository.syncGroupMembers(parameters).also {
                    transaction.setTag("task.description", "SyncGroupMembers")
                    transaction.finish()
                })
        }
    }
}
