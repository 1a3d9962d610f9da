/*
 * Streams the emoji reactions of one message, identified by the plain String parameter passed
 * straight to observeReactions, as successful results. Each list the repository emits is forwarded
 * whole inside Result2.Success. An empty list is passed along like any other value, not treated as
 * a special case.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.pelbebex.core.data.db.model.EmojiWithUserEntity
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveMessageEmojisUseCase(
    val conversationRepository: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
) :
    FlowUseCase<String, List<EmojiWithUserEntity>>(coroutineDispatcher) {
    override fun createFlow(parameters: String): Flow<Result2<List<EmojiWithUserEntity>>> {
        return MessageEmojisFlow(conversationRepository.observeReactions(parameters))
    }

    /**
     * Same pass-through wrapper shape as the other use cases. Each call to collect starts its own
     * upstream collection, and exceptions from upstream are not caught.
     */
    class MessageEmojisFlow(
        private val upstream: Flow<List<EmojiWithUserEntity>>
    ) : Flow<Result2.Success<List<EmojiWithUserEntity>>> {
        override suspend fun collect(collector: FlowCollector<Result2.Success<List<EmojiWithUserEntity>>>) {
            upstream.collect(MessageEmojisCollector(collector))
        }

        class MessageEmojisCollector(
            private val downstream: FlowCollector<Result2.Success<List<EmojiWithUserEntity>>>
        ) : FlowCollector<List<EmojiWithUserEntity>> {
            /**
             * The list itself is forwarded, not rebuilt, so downstream receives the same instance
             * upstream emitted.
             */
            override suspend fun emit(value: List<EmojiWithUserEntity>) {
                downstream.emit(Result2.Success(value))
            }
        }
    }
}
