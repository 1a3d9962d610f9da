/*
 * Creates a group chat. When the flow is collected, it compresses the optional image under the
 * given constraints and wraps the output file as a multipart request body. It then passes that
 * body, the name and the user IDs to the repository's addGroup and emits the one result.
 */
package app.pelbebex.core.domain.group

import android.content.Context
import app.domain.FlowUseCase
import app.pelbebex.core.data.chat.DefaultChatRepository
import app.compress.ImageCompressor
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class AddGroupUseCase(
    private val context: Context,
    private val chatRepository: DefaultChatRepository,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<AddGroupUseCase.Parameters, String>(coroutineDispatcher) {

    override fun execute(parameters: Parameters): Flow<Result2<String>> {
        return flow {
            // The request body is an argument, so compression finishes before addGroup runs; any
            // exception from compression ends the flow before anything is emitted.
            emit(chatRepository.addGroup(
                name = parameters.name,
                imageRequestBody = getImageRequestBody(parameters.imageFile, parameters.imageConstraints),
                userIds = parameters.userIds
            ))
        }
    }

    suspend fun getImageRequestBody(
        imageFile: File?,
        imageConstraints: List<ImageCompressor.ImageConstraint>
    ): RequestBody? {
        // A null file yields a null body, so the group is created without an image. Otherwise the
        // compressed output file is sent as multipart/form-data.
        return imageFile?.let {
            ImageCompressor.compress(context, it) {
                addConstraints(imageConstraints)
            }.asRequestBody("multipart/form-data".toMediaType())
        }
    }

    /**
     * The default list has two constraints: a resolution constraint using its own defaults, and a
     * size cap of 15728640 bytes (15 × 1024 × 1024). Passing any list replaces both.
     */
    data class Parameters(
        val name: String,
        val imageFile: File?,
        val imageConstraints: List<ImageCompressor.ImageConstraint> = listOf(
            ImageCompressor.ImageResolutionConstraint(),
            // 15 MB
            ImageCompressor.FileSizeConstraint(15728640L)
        ),
        val userIds: List<String>
    )
}
