/*
 * Classifies a message record looked up by id as quotable, not quotable or unavailable, and
 * streams that classification as successful results. The repository's nullable record flow passes
 * through two chained wrappers. QuotableStateFlow maps each record to a QuotableState, then
 * QuotableMessageFlow wraps each state in Result2.Success. Collecting the outer flow collects the
 * inner one, which collects the repository flow, so all stages run in the collector's coroutine
 * without buffering. A missing message therefore arrives as an ordinary Unavailable value rather
 * than an error.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.quotable
import app.pelbebex.core.data.db.model.MessageWithTransceiverEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveQuotableGroupMessageUseCase(
    val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<ObserveQuotableGroupMessageUseCase.Params, ObserveQuotableGroupMessageUseCase.QuotableState>(coroutineDispatcher) {
    override fun createFlow(parameters: Params): Flow<Result2<QuotableState>> {
        // State mapping is the inner wrapper, so the Success wrapper only sees QuotableState
        // values. For example, a null record becomes Unavailable and then Success(Unavailable).
        return QuotableMessageFlow(QuotableStateFlow(conversationRepo.observeMessageRecord(parameters.messageId)))
    }

    data class Params(val messageId: String)


    /**
     * Unavailable means the record was null; NotQuotable means it exists but quotable is false;
     * only Quotable carries the entity.
     */
    sealed class QuotableState {

        data class Quotable(val messageWithTransceiver: MessageWithTransceiverEntity) :
            QuotableState()

        /**
         * As singleton objects, repeated NotQuotable or Unavailable emissions are the same
         * instance and compare equal.
         */
        object NotQuotable : QuotableState()
        object Unavailable : QuotableState()

    }


    /**
     * Adapts a nullable record flow into a non-null state flow, producing exactly one state for
     * each upstream emission.
     */
    class QuotableStateFlow(
        private val upstream: Flow<MessageWithTransceiverEntity?>
    ) : Flow<QuotableState> {
        override suspend fun collect(collector: FlowCollector<QuotableState>) {
            upstream.collect(QuotableStateCollector(collector))
        }


        class QuotableStateCollector(private val downstream: FlowCollector<QuotableState>) :
            FlowCollector<MessageWithTransceiverEntity?> {
            /**
             * Null is checked before quotable, which needs a non-null message; one state is
             * emitted per upstream record, so a message that later turns unquotable or disappears
             * shows up as a new state.
             */
            override suspend fun emit(value: MessageWithTransceiverEntity?) {
                downstream.emit(
                    if (value == null) {
                        QuotableState.Unavailable
                    } else {
                        if (!value.message.quotable) {
                            QuotableState.NotQuotable
                        } else {
                            QuotableState.Quotable(value)
                        }
                    }
                )
            }
        }
    }


    /**
     * The outermost stage, which only wraps states. It never emits anything other than Success,
     * and errors from the inner stages propagate out of collect.
     */
    class QuotableMessageFlow(
        private val upstream: Flow<QuotableState>
    ) : Flow<Result2.Success<QuotableState>> {
        override suspend fun collect(collector: FlowCollector<Result2.Success<QuotableState>>) {
            upstream.collect(QuotableMessageCollector(collector))
        }

        class QuotableMessageCollector(
            private val downstream: FlowCollector<Result2.Success<QuotableState>>
        ) : FlowCollector<QuotableState> {
            /**
             * Forwards each state unchanged inside Success, keeping upstream order.
             */
            override suspend fun emit(value: QuotableState) {
                downstream.emit(Result2.Success(value))
            }
        }
    }
}
