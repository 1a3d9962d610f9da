/*
 * Refreshes the locally cached permission to create groups from the current user's profile, then
 * reports completion as a single-value flow.
 */
package app.pelbebex.core.domain.user

import app.cache.LocalCacheRepository
import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SyncCreateGroupPermissionUseCase (
    private val userRepository: DefaultUserRepository,
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher
): FlowUseCase<Unit, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> {
        return flow {
            val result = userRepository.fetchUserMe()
            // A Success copies canCreateGroup into the cache before emitting. An Error is rethrown
            // inside the flow. Any other result emits nothing, so collectors then see the flow end
            // without a value.
            when(result) {
                is Result2.Success -> {
                    localCacheRepository.canCreateGroup = result.data.canCreateGroup
                    emit(Result2.Success(Unit))
                }
                is Result2.Error -> throw result.exception
                else -> {}
            }
        }
    }
}
