/*
 * Maps each stored version of a group to the session user's role, derived from the group's auth
 * data.
 */
package app.pelbebex.core.domain.conversation

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.chat.Role
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The session user's role in the group whose id is the parameter, re-emitted when it changes. */
class ObserveUserRoleInGroupUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, Role>(coroutineDispatcher) {

    /**
     * Nothing is emitted until the group is stored; after that every group emission recomputes the
     * role from its role and permissions, even when those did not change.
     */
    override fun execute(parameters: String): Flow<Result2<Role>> =
        chatRepository.observeGroup(parameters)
            .filterNotNull()
            .map { Result2.Success(Role.createRole(it.userAuth.role, it.userAuth.permissions)) }
}
