/*
 * Reports a group for a numeric reason by passing both values to the repository and emitting the
 * repository's result as this flow's only value.
 */
package app.pelbebex.core.domain.chat

import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.result.Result2 as Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A use case responsible for reporting a group.
 */
class ReportGroupUseCase(
    private val groupRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<ReportGroupUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Parameters): Flow<Result<Unit>> = flow {
        val groupId = parameters.groupId
        val reason = parameters.reason
        // The repository already returns a Result, so it is emitted unchanged and no extra
        // wrapping happens here.
        emit(groupRepository.reportGroup(groupId, reason))
    }

    data class Parameters(val groupId: String, val reason: Int)

}
