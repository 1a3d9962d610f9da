/*
 * Requests a verification code and reduces the client's response to a payload-free Result2, so
 * callers learn only whether sending worked. execute runs remoteData once per collection and emits
 * what it returns.
 */
package app.pelbebex.core.domain.verification

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Asks the auth client to send a verification code by SMS and discards whatever payload it returns.
 */
class GetVerifyCodeUseCase(
    private val registerRepository: AuthApiClient,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<PostVerificationCode, Unit>(coroutineDispatcher) {

    override fun execute(parameters: PostVerificationCode): Flow<Result2<Unit>> = flow {
        val result = remoteData(parameters)

        emit(result)
    }

    suspend fun remoteData(
        code: PostVerificationCode
    ): Result2<Unit> {

        val getVerifyCodeResult = registerRepository.sendVerificationCode(code)

        // Success and Error are both handled, so every response becomes a Result2 with Unit as its
        // value type.
        return when (getVerifyCodeResult) {
            is Result2.Success -> {
                val dummyData = Unit
                // Any payload from sendVerificationCode is dropped here; only the fact of success
                // survives.
                Result2.Success(dummyData)
            }

            is Result2.Error -> {
                // The failure keeps the client's exception, so callers can still tell why the send
                // failed.
                Result2.Error(getVerifyCodeResult.exception)
            }
        }
    }
}
