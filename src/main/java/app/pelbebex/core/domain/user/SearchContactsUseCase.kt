/*
 * Searches for a user by one string. createFlow wraps the string in PostSearchUserContact, asks
 * the user repository to search, and emits the repository's Result2 unchanged, so success and
 * error both reach the collector.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SearchContactsUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, User>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<User>> = flow {
        val postSearchUserContact = PostSearchUserContact(parameters)
        emit(userRepository.searchUser(postSearchUserContact))
    }
}
