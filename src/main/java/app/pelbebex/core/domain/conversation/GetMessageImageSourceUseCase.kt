/*
 * Exposes a repository lookup of a message's image source as a flow use case: createFlow emits
 * once, with whatever fetchImageSource returns, and errors are not caught here.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetMessageImageSourceUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<GetMessageImageSourceUseCase.Params, Pair<Any, Any>>(
        coroutineDispatcher
    ) {

    override fun createFlow(parameters: Params): Flow<Result2<Pair<Any, Any>>> = flow {
        emit(fetchImageSource(parameters))
    }

    /**
     * Public and suspending, so callers can get the same value directly without collecting a flow;
     * it passes the message primary id and image id through unchanged.
     */
    suspend fun fetchImageSource(parameters: Params) = conversationRepo.fetchMessageImageSource(parameters.messagePrimaryId, parameters.imageId)

    data class Params(val messagePrimaryId: Long, val imageId: String)
}
