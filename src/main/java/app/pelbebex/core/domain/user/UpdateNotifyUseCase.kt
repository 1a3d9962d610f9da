/*
 * Sends a notification setting to the server and emits the server's result. Only when the request
 * succeeds does it mirror the detail flag into the local cache.
 */
package app.pelbebex.core.domain.user

import app.cache.LocalCacheRepository
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import app.result.isSucceeded
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateNotifyUseCase (
    private val userRepository: DefaultUserRepository,
    private val localCacheRepository: LocalCacheRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<PostNotify, ChatResponseEmpty>(dispatcher) {
    override fun createFlow(parameters: PostNotify): Flow<Result2<ChatResponseEmpty>> {
        return flow {
            val result = userRepository.sendNotify(parameters)

            // Updating only on success keeps the cached flag matching what the server last
            // accepted.
            if (result.isSucceeded) {
                // A notifyDetail of 1 stores true. Any other value, such as 0, stores false.
                localCacheRepository.notifyDetail = parameters.notifyDetail == 1
            }

            emit(result)
        }
    }
}
