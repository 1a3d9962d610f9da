/*
 * Maps the cached user session stream into results. It emits an error result whenever the cache
 * holds no session and a success carrying the entity otherwise.
 */
package app.pelbebex.core.domain.session

import app.cache.LocalCacheRepository
import app.chat.entity.SessionEntity
import app.domain.FlowUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveSessionUseCase(
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher
): FlowUseCase<Unit, SessionEntity>(coroutineDispatcher) {
    override fun execute(parameters: Unit): Flow<Result<SessionEntity>> {
        return localCacheRepository.userSessionFlow.map {
            when {
                // An error result does not end the flow, and later non-null sessions still emit
                // success.
                it == null -> Result.Error(IllegalStateException("current session is NULL"))
                else -> Result.Success(it)
            }
        }
    }
}
