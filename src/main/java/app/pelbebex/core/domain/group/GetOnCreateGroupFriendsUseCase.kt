/*
 * Emits the locally stored users together with the current session's user id as a single Success,
 * once per collection.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.chat.entity.UserEntity
import app.pelbebex.core.data.session.DefaultSessionRepository
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2 as Result
import app.result.Result2.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetOnCreateGroupFriendsUseCase(
    private val userRepository: DefaultUserRepository,
    private val sessionRepository: DefaultSessionRepository,
    coroutineDispatcher: CoroutineDispatcher,
) :
    FlowUseCase<Unit, GetOnCreateGroupFriendsUseCase.QueryResult>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result<QueryResult>> {
        return flow {
            // With no stored session the id falls back to an empty string instead of failing, so
            // the flow still emits.
            val userMeId = sessionRepository.getStoredSession()?.userId ?: ""
            // Reads from local storage only, and the list is not filtered against userMeId here.
            val friends = userRepository.getLocalUsers()
            emit(
                Success(
                    QueryResult(friends, userMeId)
                )
            )
        }
    }

    data class QueryResult(
        val friends: List<UserEntity>,
        val userMeId: String
    )

}
