/*
 * Compresses a group icon image to fit the given constraints, wraps the compressed file as a
 * multipart/form-data request body and uploads it for one group through the chat repository. The
 * repository's result is emitted as the flow's single value. Parameters carries the group id, the
 * source file and the constraints, which by default limit resolution and cap size at 15 MiB.
 */
package app.pelbebex.core.domain.group

import android.content.Context
import app.domain.FlowUseCase
import app.pelbebex.core.data.api.dto.response.UploadGroupIcon
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.compress.ImageCompressor
import app.compress.ImageCompressor.FileSizeConstraint
import app.compress.ImageCompressor.ImageConstraint
import app.compress.ImageCompressor.ImageResolutionConstraint
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadGroupIconUseCase(
    private val context: Context,
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<UploadGroupIconUseCase.Parameters, UploadGroupIcon>(coroutineDispatcher) {
    override fun createFlow(parameters: Parameters): Flow<Result2<UploadGroupIcon>> = flow {
        // The flow is cold, so compression and upload run only when it is collected, not when
        // createFlow is called.
        val compressedData = ImageCompressor.compress(context, parameters.image) {
            addConstraints(parameters.constraints)
        }
        val representBinary = compressedData.asRequestBody("multipart/form-data".toMediaType())
        // An exception from compression or upload leaves this block without emitting anything.
        val result = chatRepository.uploadGroupIcon(parameters.groupId, representBinary)
        emit(result)
    }

    data class Parameters(
        val groupId: String,
        val image: File,
        val constraints: List<ImageConstraint> = listOf(
            ImageResolutionConstraint(), FileSizeConstraint(maxSizeBytes = 15L * 1024 * 1024)
        ),
    )
}
