/*
 * Grants a user administrator rights in a group. Collecting the flow packs the permission map and
 * the user ID into a PostGroupAdmin request, sends it for the group ID and emits the repository's
 * single result.
 */
package app.pelbebex.core.domain.group

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostGroupAdmin
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AddToGroupAdminUseCase(
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<AddToGroupAdminUseCase.Parameters, Unit>(coroutineDispatcher) {
    override fun execute(parameters: Parameters): Flow<Result2<Unit>> {
        return flow {
            emit(
                chatRepository.addGroupAdministrator(
                    parameters.groupId,
                    PostGroupAdmin(parameters.permissions, parameters.userId)
                )
            )
        }
    }

    /**
     * The permissions map goes into the request as given, so the keys must be ones the repository
     * understands.
     */
    data class Parameters(
        val groupId: String,
        val userId: String,
        val permissions: Map<String, Boolean>
    )
}
