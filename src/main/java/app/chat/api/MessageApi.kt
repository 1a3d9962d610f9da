/*
 * Declares the Retrofit endpoints for fetching, sending, threading and deleting messages, and for
 * reading and changing emoji reactions. Each suspend call returns Result2 around a ChatResponse
 * payload or ChatResponseEmpty.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.request.PostEmoji
import app.pelbebex.core.data.api.dto.request.PostMessage
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.MessageEmoji
import app.pelbebex.core.data.api.dto.response.MessageEmojis
import app.result.Result2
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MessageApi {
    @GET("/v1/groups/{group_id}/messages")
    suspend fun getGroupMessages(
        @Path("group_id") groupId: String,
        @Query("timestamp") timestamp: Long?,
        @Query("msg_id") messageId: String?,
        @Query("direction") direction: String?,
        @Query("limit") limit: Int?
    ): Result2<ChatResponse<List<Message>>>

    @GET("/v1/groups/{group_id}/messages/{message_id}")
    suspend fun getMessage(
        @Path("group_id") groupId: String,
        @Path("message_id") messageId: String
    ): Result2<ChatResponse<Message>>

    /**
     * MessageUploadApi.uploadMessageImage posts multipart data to this same path.
     */
    @POST("/v1/messages")
    suspend fun sendMessage(
        @Body body: PostMessage
    ): Result2<ChatResponse<Message>>

    /**
     * Thread replies take the same PostMessage body as sendMessage, addressed by the thread id in
     * the path.
     */
    @POST("/v1/messages/{thread_id}/thread")
    suspend fun replyInThread(
        @Path("thread_id") threadId: String,
        @Body body: PostMessage
    ): Result2<ChatResponse<Message>>

    @DELETE("/v1/messages/{message_id}")
    suspend fun deleteMessage(
        @Path("message_id") messageId: String
    ): Result2<ChatResponseEmpty>

    @GET("/v1/messages/{message_id}/emoji")
    suspend fun getEmoji(
        @Path("message_id") messageId: String
    ): Result2<ChatResponse<MessageEmoji>>

    @POST("/v1/messages/{message_id}/emoji")
    suspend fun addEmoji(
        @Path("message_id") messageId: String,
        @Body body: PostEmoji
    ): Result2<ChatResponseEmpty>

    /**
     * Removal names only the message; no emoji value is sent, unlike addEmoji's PostEmoji body.
     */
    @DELETE("/v1/messages/{message_id}/emoji")
    suspend fun removeEmoji(
        @Path("message_id") messageId: String
    ): Result2<ChatResponseEmpty>

    /**
     * The Kotlin default applies only when callers omit limit, so Retrofit always sends a limit,
     * 2000 unless overridden.
     */
    @GET("/v1/messages/{message_id}/emojis")
    suspend fun getMessageEmojis(
        @Path("message_id") messageId: String,
        @Query("limit") limit: Int = 2000
    ): Result2<ChatResponse<MessageEmojis>>
}
