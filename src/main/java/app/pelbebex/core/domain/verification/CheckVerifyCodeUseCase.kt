/*
 * Checks a submitted verification code with the auth client and exposes the outcome as a one-value
 * flow. execute only wraps checkCode, so code that already runs in a coroutine can call checkCode
 * to get the same Result2 without building a flow.
 */
package app.pelbebex.core.domain.verification

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.auth.AuthApiClient
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CheckVerifyCodeUseCase(
    private val registerRepository: AuthApiClient,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<PostVerificationCode, ChatResponseEmpty>(coroutineDispatcher) {

    /**
     * Emits the result of verifyCode unchanged, errors included, as one value per
     * collection.
     */
    override fun execute(parameters: PostVerificationCode): Flow<Result2<ChatResponseEmpty>> = flow {
        val result = checkCode(parameters)

        emit(result)
    }
    /**
     * Public entry to the same verifyCode call that execute makes; calling it directly skips the
     * flow that execute builds.
     */
    suspend fun checkCode(
        code: PostVerificationCode
    ): Result2<ChatResponseEmpty> {
        return registerRepository.verifyCode(code)
    }
}
