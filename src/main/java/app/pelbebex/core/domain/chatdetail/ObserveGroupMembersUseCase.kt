/*
 * Turns the repository's stream of transceiver lists for the given string key into a stream of
 * success results, one per emitted list, so this use case never builds an error itself.
 */
package app.pelbebex.core.domain.chatdetail

import app.chat.entity.TransceiverEntity
import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveGroupMembersUseCase(
    private val chatRepository: DefaultChatRepository, coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, List<TransceiverEntity>>(coroutineDispatcher) {
    override fun createFlow(parameters: String): Flow<Result2<List<TransceiverEntity>>> {
        return chatRepository.observeGroupMessages(parameters).map {
            Result2.Success(
                it
            )
        }
    }

}
