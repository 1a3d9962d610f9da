/*
 * Uploads an avatar in three steps: it compresses the image file under the given constraints,
 * wraps the result as a multipart/form-data request body, and sends it through the repository. The
 * repository's response is emitted as the flow's single value.
 */
package app.pelbebex.core.domain.user

import android.content.Context
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.user.DefaultUserRepository
import app.compress.ImageCompressor
import app.compress.ImageCompressor.ImageConstraint
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadAvatarUseCase(
    private val context: Context,
    private val userRepository: DefaultUserRepository,
    dispatcher: CoroutineDispatcher,
) : FlowUseCase<UploadAvatarUseCase.Parameters, ChatResponse<UploadAvatar>>(dispatcher) {

    override fun createFlow(parameters: Parameters): Flow<Result2<ChatResponse<UploadAvatar>>> {
        return flow {
            // Compression runs inside the cold flow, so it happens only on collection. The file it
            // returns, not the original image, is what gets uploaded.
            val file = ImageCompressor.compress(context, parameters.image) {
                addConstraints(parameters.constraints)
            }

            val fileBody = file.asRequestBody("multipart/form-data".toMediaType())

            emit(uploadAvatar(fileBody))
        }
    }

    /**
     * Can be called directly with a prepared body, which bypasses compression and the constraints.
     */
    suspend fun uploadAvatar(file: RequestBody) =
        userRepository.uploadUserAvatar(file)

    /**
     * By default the image gets a resolution constraint with its own defaults and a file size
     * limit of 15 × 1024 × 1024 = 15,728,640 bytes. Passing a list replaces both.
     */
    data class Parameters(
        val image: File,
        val constraints: List<ImageConstraint> = listOf(
            ImageCompressor.ImageResolutionConstraint(),
            ImageCompressor.FileSizeConstraint(15L * 1024 * 1024)
        )
    )
}
