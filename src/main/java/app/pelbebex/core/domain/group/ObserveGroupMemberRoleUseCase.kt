package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.pelbebex.core.data.chat.UserRole
import app.pelbebex.core.flow.FlowMapper
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveGroupMemberRoleUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<String, UserRole.Member>(coroutineDispatcher) {

    override fun createFlow(parameters: String): Flow<Result2<UserRole.Member>> {
        // A null group becomes an error result carrying the lazy message, so the map below only
        // sees non-null values.
        return FlowMapper.nullableMap(
            input = chatRepository.observeGroup(parameters),
            nullableLazyErrorMessage = { "couldn't find member role of the group, might be not sync group yet ?!" }
        ).map { userRole ->
            val auth = userRole.userAuth
            // The hard cast throws ClassCastException if the factory returns a role that is not a
            // Member.
            val role = UserRole.factory.create(auth.role, auth.permissions) as UserRole.Member
            Result2.Success(role)
        }
    }
}
