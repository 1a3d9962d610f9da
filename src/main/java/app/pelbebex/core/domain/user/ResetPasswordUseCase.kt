/*
 * Resets a password through the auth repository inside a flow. createFlow builds the authorization
 * header, hands it with the request body to resetPassword, and turns the repository's result into
 * one emission. A successful response is reduced to Success(Unit), so callers learn only that the
 * call worked, while an Error is re-emitted as received.
 */
package app.pelbebex.core.domain.user

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.remote.AuthRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ResetPasswordUseCase(
    private val loginRepository: AuthRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<ResetPasswordUseCase.Parameters, Unit>(coroutineDispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<Unit>> = flow {
        // With token "abc" and tokenType "Bearer" the header is "Bearer abc", and with any other
        // type it is just "abc".
        val header = authorizationHeader(parameters.token, parameters.tokenType)
        when (val result = resetPassword(header, parameters.resetPassword)) {
            is Result2.Success -> {
                val data = result.data
                emit(Result2.Success(Unit))
            }
            is Result2.Error -> emit(result)
        }
    }

    // Only "Bearer" tokens are sent with their type prefix.
    fun authorizationHeader(
        token: String, tokenType: String
    ) = if (tokenType == "Bearer") "$tokenType $token" else token

    /**
     * createFlow passes the built header here as token, not the raw token.
     */
    suspend fun resetPassword(
        token: String, resetPassword: PostResetPassword
    ) = loginRepository.resetPassword(token, resetPassword)

    data class Parameters(
        val token: String,
        val tokenType: String,
        val resetPassword: PostResetPassword
    )
}
