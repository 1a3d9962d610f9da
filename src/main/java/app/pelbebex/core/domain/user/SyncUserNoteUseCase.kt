/*
 * Asks the repository to sync one user's note and emits whatever result it returns as the flow's
 * only value.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncUserNoteUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
): FlowUseCase<SyncUserNoteUseCase.Params, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: Params): Flow<Result2<Unit>> {
        return flow {
            // The result is emitted unchecked, so an Error reaches the collector as a value rather
            // than as an exception.
            emit(userRepository.syncUserNote(parameters.userId))
        }
    }

    data class Params(
        val userId: String
    )
}
