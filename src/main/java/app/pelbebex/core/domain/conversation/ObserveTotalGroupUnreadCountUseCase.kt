/*
 * Wraps the repository's total unread count stream, turning every value into a success.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The unread message count summed over all stored groups, re-emitted when it changes. */
class ObserveTotalGroupUnreadCountUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, Int>(coroutineDispatcher) {

    /**
     * Emits whatever the repository emits, in the same number and order; errors thrown by that
     * flow are not caught here.
     */
    override fun execute(parameters: Unit): Flow<Result2<Int>> =
        chatRepository.observeTotalUnreadCount().map { Result2.Success(it) }
}
