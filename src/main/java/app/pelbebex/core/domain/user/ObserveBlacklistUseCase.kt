package app.pelbebex.core.domain.user

import app.chat.entity.UserEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Emits the blocked users of every user list the repository observes, never an error result from
 * this layer.
 */
class ObserveBlacklistUseCase(
    val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, List<UserEntity>>(dispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<List<UserEntity>>> {
        return remoteData()
    }

    private fun remoteData() =
        userRepository.observeUsers()
            .flatMapLatest { users ->
                flowOf(Result2.Success(users.filter { it.blocked }))
            }
}
