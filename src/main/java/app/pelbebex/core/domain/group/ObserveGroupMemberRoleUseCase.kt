/*
 * Turns each emission of the stored role record for the group id given as parameter into a
 * Role.Member, built from its role name and permissions, and wraps it in Result2.Success.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.compress.requireNotNull
import app.pelbebex.core.data.chat.Role
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveGroupMemberRoleUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, Role.Member>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<Role.Member>> {
        return chatRepository.observeGroupMemberRole(parameters).requireNotNull {
            "couldn't find member role of the group, might be not sync group yet ?!"
        }.map { userRole ->
            val auth = userRole.userAuth
            // The cast throws ClassCastException when createRole returns any Role other than
            // Role.Member, and that exception ends the flow.
            val role = Role.createRole(auth.role, auth.permissions) as Role.Member
            Result2.Success(role)
        }
    }
}
