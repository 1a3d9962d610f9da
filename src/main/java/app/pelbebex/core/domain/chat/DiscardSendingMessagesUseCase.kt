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
     * Emits exactly one Success, and only after waitUntilReady returns; nothing here discards
     * messages itself, so the flow's completion marks readiness.
     */
    override fun createFlow(parameters: Unit): Flow<Result2<Unit>> = flow {
        chatRepository.waitUntilReady()
        emit(Result2.Success(Unit))
    }
}
