/*
 * Wraps the repository's share fetch in a one-shot flow: a success is unwrapped from its response
 * envelope so callers get the Share itself, and an error is emitted as it came.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetShareInfoUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Share>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Share>> = flow {
        when (val result = userRepository.fetchShare()) {
            is Result2.Success -> {
                // The inner data must be non-null here, or !! throws inside the flow.
                emit(Result2.Success(result.data.data!!))
            }
            is Result2.Error -> {
                // the error result is passed on unchanged
                emit(result)
            }
        }
    }
}
