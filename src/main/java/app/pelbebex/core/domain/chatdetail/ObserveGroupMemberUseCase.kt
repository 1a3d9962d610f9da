/*
 * Follows one member, keyed by the string parameter, and wraps every entity the repository emits
 * in a success result.
 */
package app.pelbebex.core.domain.chatdetail

import app.chat.entity.UserEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class ObserveGroupMemberUseCase(
    private val chatRepository: DefaultChatRepository, dispatcher: CoroutineDispatcher
) : FlowUseCase<String, UserEntity>(dispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<UserEntity>> {
        // Each inner flow holds exactly one value, so flatMapLatest here acts as a plain map.
        return chatRepository.observeMember(parameters).flatMapLatest {
            flowOf(Result2.Success(it))
        }
    }
}
