/*
 * Looks up a user and that user's role in a given group, and emits both in one Success. The flow
 * is cold and runs the two lookups in sequence each time it is collected. The user lookup comes
 * first, then the role lookup for the same user id and group id.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.chat.Role
import app.chat.entity.UserEntity
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2 as Result
import app.result.Result2.Success
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetUserRoleAndUserEntityWithUserIdUseCase(
    private val userRepository: DefaultUserRepository,
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<GetUserRoleAndUserEntityWithUserIdUseCase.Params, GetUserRoleAndUserEntityWithUserIdUseCase.UserRoleAndUserEntityResult>(
    coroutineDispatcher
) {
    override fun execute(parameters: Params): Flow<Result<UserRoleAndUserEntityResult>> {
        return flow {

            val user = userRepository.findUserById(parameters.userId)
            // A missing role record is not treated as an error: userAuth then becomes null, and
            // Role.createRole receives null for both role and permissions.
            val userRole = chatRepository.getUserRole(parameters.userId, parameters.groupId)
            val userAuth = userRole?.userAuth
            emit(
                Success(
                    UserRoleAndUserEntityResult(
                        user,
                        Role.createRole(userAuth?.role, userAuth?.permissions)
                    )
                )
            )

        }
    }

    data class Params(val userId: String, val groupId: String)

    data class UserRoleAndUserEntityResult(
        val user: UserEntity?,
        val userRole: Role
    )
}
