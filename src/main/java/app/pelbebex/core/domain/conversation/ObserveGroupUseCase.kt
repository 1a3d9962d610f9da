/*
 * Streams one group by id as successful results, applying requireNotNull with GroupNotFoundMessage
 * to the repository's group stream. ObserveGroupFlow collects that checked stream and wraps each
 * group in Result2.Success as it arrives. Downstream therefore only ever receives Success values,
 * and any failure travels as an exception out of collect rather than as an emitted result.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.chat.entity.GroupEntity
import app.compress.requireNotNull
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveGroupUseCase(
    val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher
    ) :
    FlowUseCase<ObserveGroupUseCase.Params, GroupEntity>(coroutineDispatcher) {
    /**
     * requireNotNull is given GroupNotFoundMessage, so a missing group surfaces as a thrown error with
     * that text rather than as an emitted value.
     */
    override fun createFlow(parameters: Params): Flow<Result2<GroupEntity>> {
        return ObserveGroupFlow(conversationRepo.observeGroup(parameters.groupId).requireNotNull(
            GroupNotFoundMessage
        ))
    }

    data class Params(
        val groupId: String
    )

    /**
     * The collect method wires a fresh ObserveGroupCollector to the caller's collector on every
     * call, so each subscriber runs its own upstream collection.
     */
    class ObserveGroupFlow(
        private val upstream: Flow<GroupEntity>
    ) : Flow<Result2.Success<GroupEntity>> {
        override suspend fun collect(collector: FlowCollector<Result2.Success<GroupEntity>>) {
            upstream.collect(ObserveGroupCollector(collector))
        }


        class ObserveGroupCollector(
            private val downstream: FlowCollector<Result2.Success<GroupEntity>>
        ) :
            FlowCollector<GroupEntity> {
            /**
             * A one-to-one mapping: every group that upstream delivers produces exactly one
             * Success, in the same order.
             */
            override suspend fun emit(value: GroupEntity) {
                downstream.emit(Result2.Success(value))
            }
        }
    }

    /**
     * Declared as Function0<Any> but overrides invoke with a String return, which Kotlin allows as
     * a covariant override. Because it is an object, every createFlow call passes the same
     * instance.
     */
    object GroupNotFoundMessage : Function0<Any> {
        override fun invoke(): String {
            return "couldn't find group in the groupEntities"
        }
    }
}
