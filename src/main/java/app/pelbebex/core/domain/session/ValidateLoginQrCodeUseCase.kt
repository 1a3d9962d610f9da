/*
 * Sends a login QR code validation with a passcode to the user repository and reduces the outcome
 * to success or failure. The single emitted value is either Result2.Success(Unit) or the
 * repository's Result2.Error passed through as is.
 */
package app.pelbebex.core.domain.session

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeValidate
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ValidateLoginQrCodeUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<ValidateLoginQrCodeUseCase.Parameters, Unit>(coroutineDispatcher) {
  data class Parameters(
      val deviceId: String,
      val data: String,
      val passcode: String
  )

  override fun createFlow(
      parameters: Parameters
  ): Flow<Result2<Unit>> =
      flow {
        /**
         * The request is built with positional arguments, so it relies on PostLoginQrCodeValidate
         * taking deviceId, data and passcode in that order; all three are Strings, so a mismatch
         * would still compile.
         */
        emit(
            when (val validateResponse = userRepository.validateLoginQrCode(
                // Creating new validateParameter for the data class PostLoginQrCodeValidate
                PostLoginQrCodeValidate(
                    parameters.deviceId,
                    parameters.data,
                    parameters.passcode
                )
            )) {
              is Result2.Success -> {
                // Validation was successful we don't care about the result
                Result2.Success(
                    data = Unit
                )
              }
              is Result2.Error -> validateResponse
            }
        )
      }
}
