/*
 * Declares the Retrofit endpoints for chat groups: creating direct and regular groups, setting
 * icons and details, and managing members, admins, permissions, blocks and pins. It also covers
 * clearing history, reporting, fetching files and marking messages viewed. Every call is a suspend
 * function returning Result2 around a ChatResponse payload or ChatResponseEmpty. Groups are
 * addressed by a path id taken from the groupId argument.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.request.PostDirectGroups
import app.pelbebex.core.data.api.dto.request.PostGroupAdmin
import app.pelbebex.core.data.api.dto.request.PostGroupReport
import app.pelbebex.core.data.api.dto.request.PostViewGroupMessages
import app.pelbebex.core.data.api.dto.request.PutUpdateGroup
import app.pelbebex.core.data.api.dto.response.AddDirectGroup
import app.pelbebex.core.data.api.dto.response.AddGroup
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.File
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.GroupMessageInfo
import app.pelbebex.core.data.api.dto.response.Message
import app.pelbebex.core.data.api.dto.response.RolePermission
import app.pelbebex.core.data.api.dto.response.UploadGroupIcon
import app.pelbebex.core.data.api.dto.response.User
import app.result.Result2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface GroupApi {
    @POST("/v1/groups/direct")
    suspend fun createDirectGroup(
        @Body body: PostDirectGroups
    ): Result2<ChatResponse<AddDirectGroup>>

    /**
     * The part name closes the quoted name and appends a filename, so Retrofit's
     * Content-Disposition header reads name="image"; filename="image.jpg" whatever bytes are
     * uploaded.
     */
    @Multipart
    @POST("/v1/groups")
    suspend fun createGroup(
        @Part("display_name") name: RequestBody,
        @Part(value = "image\"; filename=\"image.jpg") image: RequestBody,
        @Part("user_ids") userIds: RequestBody
    ): Result2<ChatResponse<AddGroup>>

    /**
     * Uses the same part naming as createGroup, so the icon is always labelled image.jpg.
     */
    @Multipart
    @POST("/v1/groups/{group_id}/icon")
    suspend fun uploadGroupIcon(
        @Path("group_id") groupId: String,
        @Part(value = "image\"; filename=\"image.jpg") image: RequestBody
    ): Result2<ChatResponse<UploadGroupIcon>>

    @GET("/v1/groups/{group_id}")
    suspend fun getGroup(
        @Path("group_id") groupId: String
    ): Result2<ChatResponse<Group>>

    @PUT("/v1/groups/{id}")
    suspend fun updateGroup(
        @Path("id") groupId: String,
        @Body body: PutUpdateGroup
    ): Result2<ChatResponseEmpty>

    /**
     * The body is a bare JSON array of user id strings.
     */
    @POST("/v1/groups/{id}/members")
    suspend fun addMembers(
        @Path("id") groupId: String,
        @Body body: List<String>
    ): Result2<ChatResponseEmpty>

    @DELETE("/v1/groups/{id}/members/{member_id}")
    suspend fun removeMember(
        @Path("id") groupId: String,
        @Path("member_id") userId: String
    ): Result2<ChatResponseEmpty>

    @GET("/v1/groups/{id}/members")
    suspend fun getMembers(
        @Path("id") groupId: String
    ): Result2<ChatResponse<List<User>>>

    @POST("/v1/groups/{id}/admins")
    suspend fun addAdmin(
        @Path("id") groupId: String,
        @Body body: PostGroupAdmin
    ): Result2<ChatResponseEmpty>

    @DELETE("/v1/groups/{id}/admins/{admin_id}")
    suspend fun removeAdmin(
        @Path("id") groupId: String,
        @Path("admin_id") userId: String
    ): Result2<ChatResponseEmpty>

    @GET("/v1/groups/{id}/admins")
    suspend fun getAdmins(
        @Path("id") groupId: String
    ): Result2<ChatResponse<List<User>>>

    /**
     * Setting permissions uses PUT with a name-to-flag map and echoes a map back, while the GET on
     * the same path returns a RolePermission.
     */
    @PUT("/v1/groups/{id}/admins/{admin_id}")
    suspend fun setAdminPermissions(
        @Path("id") groupId: String,
        @Path("admin_id") userId: String,
        @Body body: Map<String, Boolean>
    ): Result2<ChatResponse<Map<String, Boolean>>>

    @GET("/v1/groups/{id}/admins/{admin_id}")
    suspend fun getAdminPermission(
        @Path("id") groupId: String,
        @Path("admin_id") userId: String
    ): Result2<ChatResponse<RolePermission>>

    @POST("/v1/groups/{id}/blocks")
    suspend fun blockUsers(
        @Path("id") groupId: String,
        @Body body: List<String>
    ): Result2<ChatResponseEmpty>

    /**
     * The blacklistId argument fills the block_id placeholder.
     */
    @DELETE("/v1/groups/{id}/blocks/{block_id}")
    suspend fun unblockUser(
        @Path("id") groupId: String,
        @Path("block_id") blacklistId: String
    ): Result2<ChatResponseEmpty>

    @GET("/v1/groups/{id}/blocks")
    suspend fun getBlocks(
        @Path("id") groupId: String
    ): Result2<ChatResponse<List<User>>>

    @GET("/v1/groups/{id}/members/{member_id}")
    suspend fun getMember(
        @Path("id") groupId: String,
        @Path("member_id") memberId: String
    ): Result2<ChatResponse<User>>

    /**
     * This group-wide permission update uses POST, unlike the per-admin PUT above, and also
     * returns the resulting map.
     */
    @POST("/v1/groups/{id}/permissions")
    suspend fun updatePermissions(
        @Path("id") groupId: String,
        @Body body: Map<String, Boolean>
    ): Result2<ChatResponse<Map<String, Boolean>>>

    @GET("/v1/groups/{id}/pins")
    suspend fun getPinnedMessages(
        @Path("id") groupId: String
    ): Result2<ChatResponse<List<Message>>>

    /**
     * The body is serialized as a flat JSON object of strings; the signature leaves the key names
     * to the caller.
     */
    @POST("/v1/groups/{id}/pins")
    suspend fun pinMessage(
        @Path("id") groupId: String,
        @Body body: Map<String, String>
    ): Result2<ChatResponseEmpty>

    @DELETE("/v1/groups/{id}/pins/{message_id}")
    suspend fun unpinMessage(
        @Path("id") groupId: String,
        @Path("message_id") messageId: String
    ): Result2<ChatResponseEmpty>

    @POST("/v1/groups/{group_id}/clear")
    suspend fun clearGroupMessages(
        @Path("group_id") groupId: String
    ): Result2<ChatResponseEmpty>

    /**
     * POST is used so the id list travels in the body instead of the URL.
     */
    @POST("/v1/groups/{group_id}/members/ids")
    suspend fun getMembersByIds(
        @Path("group_id") groupId: String,
        @Body body: List<String>
    ): Result2<ChatResponse<List<User>>>

    @GET("/v1/groups/{group_id}/last_message")
    suspend fun getLastMessage(
        @Path("group_id") groupId: String
    ): Result2<ChatResponse<GroupMessageInfo>>

    @POST("/v1/groups/{group_id}/report")
    suspend fun reportGroup(
        @Path("group_id") groupId: String,
        @Body requestBody: PostGroupReport
    ): Result2<ChatResponseEmpty>

    /**
     * File here is the imported response DTO, not java.io.File.
     */
    @GET("/v1/groups/{group_id}/files/{file_id}")
    suspend fun getFile(
        @Path(value = "group_id") groupId: String,
        @Path(value = "file_id") fileId: String
    ): Result2<ChatResponse<File>>

    /**
     * Unlike most updates here, this returns a String payload rather than ChatResponseEmpty.
     */
    @POST("/v1/groups/{group_id}/view")
    suspend fun viewGroupMessages(
        @Path(value = "group_id") groupId: String,
        @Body requestBody: PostViewGroupMessages
    ): Result2<ChatResponse<String>>
}
