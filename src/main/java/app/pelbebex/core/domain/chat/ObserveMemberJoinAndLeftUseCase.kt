/*
 * Merges the repository's member-join and member-left streams into one stream of Success(Unit)
 * signals, so collectors learn that membership changed but not who changed or in which direction.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ObserveMemberJoinAndLeftUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result<Unit>> = channelFlow {
        // launchIn starts each collection as a child of the channelFlow scope, so both streams run
        // at once and the flow stays open until both end.
        chatRepository.observeMemberJoin().onEach {
            send(Result.Success(Unit))
        }.launchIn(this)

        chatRepository.observeMemberLeft().onEach {
            send(Result.Success(Unit))
        }.launchIn(this)
    }
}
