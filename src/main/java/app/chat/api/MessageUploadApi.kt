/*
 * Posts an image message, either top-level or into a thread, as multipart data to the same paths
 * that MessageApi uses for JSON messages.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.Message
import app.result.Result2
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface MessageUploadApi {
    /**
     * The image part uses the same name-plus-filename trick as GroupApi uploads. cid is a plain
     * String, so Retrofit encodes it with its configured converter, while the RequestBody parts go
     * out as given.
     */
    @Multipart
    @POST("/v1/messages")
    suspend fun uploadMessageImage(
        @Part(value = "file\"; filename=\"image.jpg") image: RequestBody,
        @Part("group_id") groupId: RequestBody,
        @Part("cid") clientMessageId: String
    ): Result2<ChatResponse<Message>>

    @Multipart
    @POST("/v1/messages/{thread_id}/thread")
    suspend fun uploadThreadImage(
        @Path("thread_id") threadId: String,
        @Part(value = "file\"; filename=\"image.jpg") image: RequestBody,
        @Part("group_id") groupId: RequestBody,
        @Part("cid") clientMessageId: String
    ): Result2<ChatResponse<Message>>
}
