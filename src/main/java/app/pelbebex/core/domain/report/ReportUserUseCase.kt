/*
 * Submits a user report through the user repository and maps the outcome into a Unit flow: success
 * becomes Success(Unit) and an error is passed through as an emitted value.
 */
package app.pelbebex.core.domain.report

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ReportUserUseCase(
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher
) : FlowUseCase<PostReportInfo,  Unit>(dispatcher) {

    override fun execute(parameters: PostReportInfo): Flow<Result2<Unit>> = flow {
        // Unlike registration, a failure here reaches collectors as an emitted Error and is not
        // thrown.
        when (val report = reportUser(parameters)) {
            is Result2.Success -> {
                val data = report.data
                emit(Result2.Success(Unit))
            }
            is Result2.Error -> {
                emit(report)
            }
        }
    }

    suspend fun reportUser(info: PostReportInfo): Result2<Unit> {
        return userRepository.report(info)
    }
}
