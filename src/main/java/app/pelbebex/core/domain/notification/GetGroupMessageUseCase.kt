/*
 * Builds a flow that emits exactly one value describing a group message. It fetches the message
 * from the conversation repository and passes a fetch error through unchanged. Otherwise it checks
 * whether the message was viewed and emits a Success holding either an Image or a Text result.
 */
package app.pelbebex.core.domain.notification

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2 as Result
import app.result.successOr
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetGroupMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<GetGroupMessageUseCase.Params, GetGroupMessageUseCase.Result2>(coroutineDispatcher) {

    override fun createFlow(parameters: Params): Flow<Result<Result2>> = flow {
        val (groupId, messageId) = parameters
        when (val msgResult = conversationRepo.fetchGroupMessage(groupId, messageId)) {
            is Result.Error -> emit(msgResult)
            is Result.Success -> {
                val msg = requireNotNull(msgResult.data)
                // A failed viewed-state lookup does not fail the flow, because successOr(false)
                // treats it as not viewed.
                val isViewed = conversationRepo.isMessageViewed(groupId, messageId)
                when (msg.type) {
                    // Image messages carry no text. Every other type, including any type added
                    // later, becomes Text with the message's text.
                    Message.MessageType.IMAGE -> Result2.Image(isViewed.successOr(false))
                    else -> Result2.Text(isViewed.successOr(false), msg.text)
                }.let { result ->
                    emit(Result.Success(result))
                }
            }
        }
    }

    sealed class Result2 {
        data class Text(val viewed: Boolean, val content: String): Result2()
        data class Image(val viewed: Boolean): Result2()
    }

    data class Params(
        val groupId: String,
        val messageId: String
    )

}
