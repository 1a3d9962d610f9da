/*
 * Turns a login QR code scan into a one-shot flow: the device id and scanned data go to the user
 * repository, and the response type picks a Scanned or Confirmed result, while repository errors
 * pass through unchanged.
 */
package app.pelbebex.core.domain.session

import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeScan
import app.pelbebex.core.data.user.DefaultUserRepository
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScanLoginQrCodeUseCase(
    private val userRepository: DefaultUserRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<ScanLoginQrCodeUseCase.Parameters, ScanLoginQrCodeUseCase.ScanResult>(coroutineDispatcher) {
  data class Parameters(
      val deviceId: String,
      val data: String,
  )

  /**
   * Both subclasses echo the input deviceId and data rather than values from the response, so a
   * caller can match a result to the scan that produced it.
   */
  sealed class ScanResult(
      val deviceId: String,
      val data: String,
  ) {
    class Scanned(
        deviceId: String,
        data: String
    ) : ScanResult(deviceId, data)

    class Confirmed(
        deviceId: String,
        data: String
    ) : ScanResult(deviceId, data)
  }

  override fun createFlow(
      parameters: Parameters
  ): Flow<Result2<ScanResult>> =
      flow {
        // Exactly one value is emitted per collection. A null data field in a successful response
        // throws NullPointerException at the !!, and any type other than 2 or 3 throws inside the
        // flow instead of producing a Result2.Error.
        emit(
            when (val scanLoginResponse = userRepository.scanLoginQrCode(
                PostLoginQrCodeScan(parameters.deviceId, parameters.data)
            )) {
              // The response type tells whether the code was only scanned or already confirmed
              is Result2.Success -> when (val type = scanLoginResponse.data.data!!.type) {
                2 -> Result2.Success(
                    data = ScanResult.Scanned(
                        deviceId = parameters.deviceId,
                        data = parameters.data
                    )
                )
                3 -> Result2.Success(
                    data = ScanResult.Confirmed(
                        deviceId = parameters.deviceId,
                        data = parameters.data
                    )
                )
                else ->
                  throw IllegalArgumentException("Unknown type ($type)")
              }
              is Result2.Error -> scanLoginResponse
            }
        )
      }
}
