/*
 * Adds users to a group's blacklist. Collecting the flow sends the group ID and the whole user
 * list in one repository call and emits its Result2.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AddToGroupBlacklistUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<AddToGroupBlacklistUseCase.Parameters, Unit>(coroutineDispatcher) {
    override fun execute(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            emit(
                chatRepository.addToGroupBlacklist(
                    parameters.groupId, parameters.users
                )
            )
        }
    }

    /**
     * All IDs in users go out together in that single call, and an empty list is forwarded as is.
     */
    data class Parameters(
        val groupId: String,
        val users: List<String>
    )
}
