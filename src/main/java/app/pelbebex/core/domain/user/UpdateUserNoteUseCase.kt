/*
 * Sends a user's note text to the repository as a flow use case; each collection makes one
 * updateUserNote call and emits its Result2 as the only value.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateUserNoteUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<UpdateUserNoteUseCase.Params, Unit>(coroutineDispatcher) {

    data class Params(val userId: String, val note: String)

    override fun execute(parameters: Params): Flow<Result2<Unit>> = flow {
        /**
         * Success or failure comes straight from the repository, with no mapping or retry here.
         */
        emit(userRepository.updateUserNote(parameters.userId, parameters.note))
    }
}
