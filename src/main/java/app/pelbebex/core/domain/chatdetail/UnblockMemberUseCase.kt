/*
 * Unblocks a user by id and, only if that succeeds, switches to the repository's contact sync
 * flow. The collector then receives whatever the sync flow emits in place of the unblock result. A
 * failed unblock is passed on unchanged as the single emitted value.
 */
package app.pelbebex.core.domain.chatdetail

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import app.result.isSucceeded
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class UnblockMemberUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<String, Unit>(dispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<Unit>> {
        return flow {
            // The upstream flow emits exactly one item, so flatMapMerge runs at most one inner
            // flow.
            val result = userRepository.removeBlockUser(parameters)
            emit(result)
        }.flatMapMerge { result ->
            // On success, continue with the contact sync flow; otherwise pass the failure through
            if (result.isSucceeded) {
                // Nothing is emitted for the unblock itself on success; only the sync flow's
                // values reach the collector.
                userRepository.syncContacts()
            } else {
                flowOf(result)
            }
        }
    }
}
