/*
 * Opens a red envelope through the campaign repository and, if that works, refreshes the group's
 * unopened red envelope state in the chat repository. The flow emits exactly one value: the
 * opening failure as is, or Success(Unit).
 */
package app.campaign.redenvelope

import app.domain.FlowUseCase
import app.pelbebex.core.campaign.impl.RedEnvelopeRepository
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class DrawRedEnvelopeUseCase(
    private val campaignRepository: RedEnvelopeRepository,
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<DrawRedEnvelopeUseCase.Parameters, Unit>(coroutineDispatcher) {

    data class Parameters(
        val groupId: String,
        val redEnvelopeId: String,
    )

    override fun createFlow(parameters: Parameters) = flow {
        val (groupId, redEnvelopeId) = parameters
        val draw = campaignRepository.openRedEnvelope(redEnvelopeId)
        when (draw) {
            is Result2.Success -> {
                // The return value of this sync is not checked, so the emitted outcome depends
                // only on openRedEnvelope.
                chatRepository.syncGroupUnopenedRedEnvelope(groupId)
            }

            is Result2.Failure -> {
                emit(draw)
                return@flow
            }
        }
        /**
         * Success is emitted only when opening succeeds; a failure of openRedEnvelope is
         * passed on to callers.
         */
        emit(Result2.Success(Unit))
    }
}
