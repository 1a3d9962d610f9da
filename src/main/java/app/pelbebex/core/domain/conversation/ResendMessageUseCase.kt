/*
 * Exposes the repository's resend of one stored message as a single-value flow.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Sends a stored text or image message again that has not reached the server. */
class ResendMessageUseCase(
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<ResendMessageUseCase.Params, Unit>(coroutineDispatcher) {
    override fun createFlow(parameters: Params): Flow<Result2<Unit>> = flow {
        // The repository's Result2 is emitted as it is, so a failed resend it reports reaches the
        // collector as a Failure value.
        emit(conversationRepo.resendMessages(parameters.messagePrimaryId))
    }

    data class Params(val messagePrimaryId: Long)
}
