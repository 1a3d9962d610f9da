/*
 * Syncs all groups or one group with an optional message-fetching strategy, timing the work in a
 * scope-bound Sentry transaction. It then emits the repository's own result rather than a fixed
 * success value.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.chat.FetchMessagesStrategy
import io.sentry.Sentry
import io.sentry.TransactionOptions
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class SyncGroupsUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<SyncGroupsUseCase.Parameters, Unit>(coroutineDispatcher) {
    data class Parameters(
        val groupId: String?,
        val fetchMessagesStrategy: FetchMessagesStrategy?,
    )

    override fun createFlow(parameters: Parameters) = flow {
        val transaction = Sentry.startTransaction("UseCases", "task.execute", "SyncGroups", TransactionOptions().apply { isBindToScope = true })
        /**
         * A null groupId selects the full sync; the strategy is passed on unchanged, null
         * included, to either call.
         */
        val result = when (val groupId = parameters.groupId) {
            null -> chatRepository.syncGroupsV2(parameters.fetchMessagesStrategy)
            else -> chatRepository.syncGroup(groupId, parameters.fetchMessagesStrategy)
        }
        transaction.setTag("task.description", "SyncGroups")
        transaction.finish()
        emit(result)
    }
}
