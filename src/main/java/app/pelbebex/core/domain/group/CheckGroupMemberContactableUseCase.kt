/*
 * Asks the repository whether a given group member can be contacted and returns the answer as a
 * plain Boolean.
 */
package app.pelbebex.core.domain.group

import app.domain.CoroutineUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.successOrThrow
import kotlinx.coroutines.CoroutineDispatcher

class CheckGroupMemberContactableUseCase(
    private val chatRepo: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : CoroutineUseCase<CheckGroupMemberContactableUseCase.Params, Boolean>(coroutineDispatcher) {

    /**
     * The flow-based use cases emit a Result2, but this one passes the result through
     * successOrThrow.
     */
    override suspend fun execute(parameters: Params): Boolean {
        return chatRepo.isMemberContactable(
            parameters.groupId,
            parameters.userId
        ).successOrThrow()
    }

    data class Params(val groupId: String, val userId: String)

}
