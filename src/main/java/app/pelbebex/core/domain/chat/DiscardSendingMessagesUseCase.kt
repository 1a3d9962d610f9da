package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DiscardSendingMessagesUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    /**
     * Emits exactly one Success, once waitUntilReady has returned and the messages left sending
     * are marked failed.
     */
    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = flow {
        chatRepository.waitUntilReady()
        chatRepository.discardSendingMessages()
        emit(Result2.Success(Unit))
    }
}
