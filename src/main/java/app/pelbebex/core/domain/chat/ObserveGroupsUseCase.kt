package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.chat.entity.MessageEntity
import app.pelbebex.core.data.db.model.GroupWithLatestMessageAndTransceiverAndTargetTransceiverEntity as GroupStatusDto
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 *  A use case which represents the case of observing groups.
 */
class ObserveGroupsUseCase(
    private val chatRepository: DefaultChatRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, List<ObserveGroupsUseCase.Response>>(dispatcher) {

    /**
     *  A response class which contains group and its first failure message.
     */
    data class Response(
        val groupWithLatestMessageAndTransceiverAndTargetTransceiverEntity: GroupStatusDto,
        val firstFailureMessageEntity: MessageEntity?,
    )

    /**
     * Hidden groups are dropped before sorting, and the list is re-sorted on every emission, so
     * the output order follows the newest data.
     */
    override fun execute(parameters: Unit): Flow<Result<List<Response>>> {
        return chatRepository.observeGroupStatuses()
            .map { groups ->
                return@map (groups
                    .filter { !it.group.hidden }
                    .sortedWith(RecencyComparator()))
                    .map {
                        // This runs once per visible group on every emission, and its result fills
                        // firstFailureMessageEntity, which may be null.
                        val firstMessage = chatRepository.loadProfile(it.group.id)
                        Response(
                            groupWithLatestMessageAndTransceiverAndTargetTransceiverEntity = it,
                            firstFailureMessageEntity = firstMessage
                        )
                    }
            }
            .map { Result.Success(it) }
    }

    /**
     * A comparator to compare group recency which is base on last message's notifiedAt time.
     * The group which has a latest message will be arranged at the top
     */
    private class RecencyComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // A group without a latest message falls back to its own update time so it still gets
            // a time to sort by; the cast fails for any element that is not a GroupStatusDto.
            val aTime = (a as GroupStatusDto).message?.message?.notifiedAt
                ?: a.group.updateAt
            val bTime = (b as GroupStatusDto).message?.message?.notifiedAt
                ?: b.group.updateAt
            // Arguments are swapped for descending order, so the newest group comes first;
            // compareValues puts a null time after every non-null one here.
            return compareValues(bTime, aTime)
        }
    }
}
