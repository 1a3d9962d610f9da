/*
 * Streams the message at a given position within a group as successful results for the FlowUseCase
 * base class. createFlow asks the repository for that message stream and wraps it. When the
 * wrapper is collected, it collects the repository flow and forwards each message inside
 * Result2.Success.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.MessageEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveGroupSpecificMessageUseCase(
    val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<ObserveGroupSpecificMessageUseCase.Params, MessageEntity>(coroutineDispatcher) {
    override fun createFlow(parameters: Params): Flow<Result2<MessageEntity>> {
        return ObserveGroupSpecificMessageFlow(
            conversationRepo.observeMessageAt(
                parameters.groupId,
                parameters.position
            )
        )
    }

    data class Params(val groupId: String, val position: Int)

    /**
     * The collect method opens a new upstream collection on every call, so separate collectors
     * never share one. An exception from upstream passes out of collect unchanged, because nothing
     * here catches it.
     */
    class ObserveGroupSpecificMessageFlow(
        private val upstream: Flow<MessageEntity>
    ) : Flow<Result2.Success<MessageEntity>> {
        override suspend fun collect(collector: FlowCollector<Result2.Success<MessageEntity>>) {
            upstream.collect(ObserveGroupSpecificMessageCollector(collector))
        }

        class ObserveGroupSpecificMessageCollector(private val downstream: FlowCollector<Result2.Success<MessageEntity>>) :
            FlowCollector<MessageEntity> {
            override suspend fun emit(value: MessageEntity) {
                // Runs in the collector's coroutine with no buffering, so messages stay in
                // upstream order, one Success for each.
                downstream.emit(Result2.Success(value))
            }

        }
    }
}
