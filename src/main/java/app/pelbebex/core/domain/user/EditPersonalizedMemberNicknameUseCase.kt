/*
 * Wraps the repository call that edits a personalized member nickname as a FlowUseCase, passing
 * the dispatcher to the base class. The flow emits the repository's single Result2 and then
 * completes.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From as SessionOperationInput
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EditPersonalizedMemberNicknameUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
): FlowUseCase<EditPersonalizedMemberNicknameUseCase.Params, Unit>(coroutineDispatcher) {

    /**
     * groupId may be null. Both fields go to the repository unchanged, so the repository decides
     * how a null group is treated.
     */
    data class Params(
        val groupId: String?,
        val operation: SessionOperationInput.Operation
    )

    /**
     * Success or failure is emitted as returned, with no mapping or retry. The flow builder is
     * cold, so each collection calls the repository again.
     */
    override fun createFlow(parameters: Params): Flow<Result2<Unit>> = flow {
        emit(userRepository.editPersonalizedMemberNickname(
            groupId = parameters.groupId,
            operation = parameters.operation
        ))
    }
}
