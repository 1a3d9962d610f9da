/*
 * Builds a cold flow that, when collected, makes one updateGroup call on the chat repository with
 * a title and mute option, then emits that call's result as its only value.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.ChatSyncRepository
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UpdateGroupUseCase(
    private val chatRepository: DefaultChatRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<UpdateGroupUseCase.Parameters, Unit>(dispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            emit(
                chatRepository.updateGroup(
                    parameters.groupId, ChatSyncRepository.GroupOptions(
                        title = parameters.displayTitle,
                        muted = parameters.muted,
                    ),
                    true
                )
            )
        }
    }

    /**
     * Only groupId is required, while displayTitle and muted default to null and are copied as
     * they are into GroupOptions.
     */
    data class Parameters(
        val groupId: String, val displayTitle: String? = null,
        val muted: Boolean? = null
    )
}
