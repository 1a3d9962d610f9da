/*
 * Syncs a group's admin list and its blacklist at the same time for the group id given as the
 * parameter, then emits one success value.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flow

class SyncGroupAdminlistAndBlacklistUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<String, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: String) = flow {
        // coroutineScope returns only after both children finish; if either throws, the other is
        // cancelled and the exception fails the flow before the emit.
        coroutineScope {
            val syncAdmins = async { chatRepository.syncGroupAdmins(parameters) }
            val syncBlacklists = async { chatRepository.syncGroupBlacklist(parameters) }
            syncAdmins.await()
            syncBlacklists.await()
        }

        emit(Result2.Success(Unit))
    }
}
