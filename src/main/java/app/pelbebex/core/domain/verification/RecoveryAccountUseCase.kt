/*
 * Submits an account recovery request and unwraps the ChatResponse envelope so subscribers receive
 * only the AccountRecovery payload. execute calls recoverAccount once per collection, maps a
 * success to its inner data and emits a single Result2.
 */
package app.pelbebex.core.domain.verification

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.remote.AuthRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RecoveryAccountUseCase(
    private val loginRepository: AuthRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<PostAccountRecovery, AccountRecovery>(coroutineDispatcher) {

    override fun execute(parameters: PostAccountRecovery): Flow<Result2<AccountRecovery>> = flow {
        val recoveryResult = recoverAccount(parameters)
        val result = when (recoveryResult) {
            is Result2.Success -> {
                // A null data field in the envelope raises NullPointerException from the flow
                // rather than becoming a Result2.Error.
                Result2.Success(recoveryResult.data.data!!)
            }

            is Result2.Error -> {
                // The same Error object is emitted; unlike the Success branch, it is not rebuilt
                // to fit the AccountRecovery value type.
                recoveryResult
            }
        }
        emit(result)
    }

    suspend fun recoverAccount(
        recovery: PostAccountRecovery
    ): Result2<ChatResponse<AccountRecovery>> {
        return loginRepository.recoverAccount(recovery)
    }

}
