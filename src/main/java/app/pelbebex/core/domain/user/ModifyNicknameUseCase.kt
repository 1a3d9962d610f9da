/*
 * Sends a new nickname to the repository's updateMe and emits its result once, unchanged;
 * createFlow only delegates to remoteData, which builds a cold flow that calls the repository
 * again on each collection.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ModifyNicknameUseCase(
    val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<String, ChatResponse<User>>(dispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<ChatResponse<User>>> {
        return remoteData(parameters)
    }

    private fun remoteData(parameters: String) =
        flow {
            // updateMe already returns a Result2, so nothing is wrapped here.
            emit(userRepository.updateMe(parameters))
        }
}
