/*
 * Relays the repository's contacts stream, wrapping each emitted list in a Success one for one, so
 * this flow runs as long as observeContacts does and never emits an Error itself.
 */
package app.pelbebex.core.domain.user

import app.chat.entity.UserEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveFriendsUseCase(
    val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, List<UserEntity>>(dispatcher) {

    override fun createFlow(parameters: Unit): Flow<Result2<List<UserEntity>>> {
        return remoteData()
    }

    private fun remoteData() =
        userRepository.observeContacts().map {
            Result2.Success(it)
        }
}
