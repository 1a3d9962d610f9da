/*
 * Turns the repository's stream of one stored red envelope into a stream of Result2 values.
 * RedEnvelopeFlow subscribes to the source only when it is itself collected, and
 * RedEnvelopeCollector wraps each entity, including null, in Result2.Success. The use case
 * therefore never emits a Failure; every source update reaches the caller as a Success.
 */
package app.campaign.redenvelope

import app.domain.FlowUseCase
import app.pelbebex.core.campaign.impl.RedEnvelopeRepository
import app.chat.entity.RedEnvelopeEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveRedEnvelopeUseCase(
    private val campaignRepository: RedEnvelopeRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<String, RedEnvelopeEntity?>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<RedEnvelopeEntity?>> = RedEnvelopeFlow(
        // null while the envelope is not stored yet (not drawn here), so the sheet can ask to open it
        source = campaignRepository.observeRedEnvelope(parameters)
    )

    /**
     * Cold flow: nothing runs until collect is called, and each collection starts a new collection
     * of the source.
     */
    private class RedEnvelopeFlow(
        private val source: Flow<RedEnvelopeEntity?>,
    ) : Flow<Result2.Success<RedEnvelopeEntity?>> {

        override suspend fun collect(
            collector: FlowCollector<Result2.Success<RedEnvelopeEntity?>>,
        ) {
            // Runs in the caller's coroutine; values are forwarded one at a time, in source order,
            // with no buffering.
            source.collect(RedEnvelopeCollector(collector))
        }

        private class RedEnvelopeCollector(
            private val collector: FlowCollector<Result2.Success<RedEnvelopeEntity?>>,
        ) : FlowCollector<RedEnvelopeEntity?> {

            override suspend fun emit(value: RedEnvelopeEntity?) {
                // A null entity is forwarded as Success(null), not filtered out.
                collector.emit(Result2.Success(value))
            }
        }
    }
}
