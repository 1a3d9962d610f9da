/*
 * Sends a text or image message to a group as a flow of progress results. Text goes straight to
 * the repository. An image is first compressed under its constraints, and the compressed file is
 * what gets sent. Each value the repository's callback reports becomes a Sending result. Once the
 * repository call returns, the flow ends with Done on success or passes the repository's error
 * through. The original image file is deleted only after a successful send.
 */
package app.pelbebex.core.domain.conversation

import android.content.Context
import app.domain.FlowUseCase
import app.chat.entity.MessageType
import app.pelbebex.core.data.conversation.DefaultConversationRepository
import app.compress.ImageCompressor
import app.compress.ImageCompressor.FileSizeConstraint
import app.compress.ImageCompressor.ImageConstraint
import app.compress.ImageCompressor.ImageResolutionConstraint
import app.result.Result2
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendMessageUseCase(
    private val context: Context,
    private val conversationRepo: DefaultConversationRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<SendMessageUseCase.Parameters, SendMessageUseCase.Result>(coroutineDispatcher) {
    /**
     * Callers get intermediate Sending values first and exactly one terminal value last, because
     * the final emit runs only after the when-branch returns.
     */
    override fun createFlow(parameters: Parameters): Flow<Result2<Result>> {
        return flow {
            // sendResult holds the repository's own Result2; the Sending values emitted inside the
            // callbacks arrive before it is known.
            val sendResult = when (parameters) {
                is Parameters.Text -> {
                    with(parameters) {
                        conversationRepo.sendMessages(
                            groupId, text, MessageType.TEXT, quoteId
                        ) {
                            emit(Result2.Success(Result.Sending(it)))
                        }
                    }
                }
                is Parameters.Image -> {
                    val processedImage = with(parameters) {
                        // Compression applies whatever constraints the caller passed; the defaults
                        // are the resolution constraint and a size cap of 15 * 1024 * 1024 =
                        // 15,728,640 bytes.
                        ImageCompressor.compress(context = context, file = image, block = {
                            addConstraints(constraints)
                        })
                    }

                    // The source image is removed once it has been sent successfully
                    conversationRepo.sendMessages(
                        parameters.groupId, processedImage, MessageType.IMAGE, null
                    ) {
                        emit(Result2.Success(Result.Sending(it)))
                    }.apply { if (this is Result2.Success) parameters.image.delete() }
                }
            }

            // On error, the repository's Result2.Error is emitted unchanged, so a failed send
            // still ends the flow with one terminal value.
            emit(
                when (sendResult) {
                    is Result2.Success -> Result2.Success(Result.Done)
                    is Result2.Error -> sendResult
                }
            )
        }
    }

    sealed class Parameters {
        abstract val groupId: String

        data class Text(
            override val groupId: String, val text: String, val quoteId: String?
        ) : Parameters()

        /**
         * The constraints default is used only when the caller omits the list; passing an empty
         * list means no constraints are added.
         */
        data class Image(
            override val groupId: String,
            val image: File,
            val constraints: List<ImageConstraint> = listOf(
                ImageResolutionConstraint(), FileSizeConstraint(15 * 1024 * 1024)
            ),
        ) : Parameters()
    }

    sealed class Result {
        data class Sending(val primaryId: Long) : Result()
        object Done : Result()
    }
}
