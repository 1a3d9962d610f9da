/*
 * Reports whether the user may create groups, answering first from the local cache and then
 * following the cache. The repository's permission stream only writes into the cache, and all
 * values sent to the caller come from the cache side, where a missing value counts as false. Both
 * collectors are launched in the channelFlow scope, so they end when collection is cancelled.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.cache.LocalCacheRepository
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ObserveCreateGroupPermissionUseCase(
    private val userRepository: DefaultUserRepository,
    private val localCacheRepository: LocalCacheRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Boolean>(coroutineDispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<Boolean>> = channelFlow {
        // Sent before either collector is launched, so the caller gets a value without waiting on
        // the repository.
        send(Result2.Success(localCacheRepository.canCreateGroup ?: false))
        // 获取最新的，更新本地缓存
        userRepository.observeCreateGroupPermission().onEach {
            localCacheRepository.canCreateGroup = it.dataOrNull()
        }.launchIn(this)
        // 先发送本地的，本地缓存更新后，发送最新的
        localCacheRepository.canCreateGroupFlow.onEach {
            // Each cache change, including writes from the collector above, reaches the caller
            // here.
            send(Result2.Success(it ?: false))
        }.launchIn(this)
    }

}
