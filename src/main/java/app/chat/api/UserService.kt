/*
 * Declares the user-facing HTTP endpoints for Retrofit to implement: profile and password,
 * nicknames, memos, contacts, blocks, groups, login by QR code, logout, device registration and
 * reports. Every path begins with a slash, so Retrofit resolves it against the root of the base
 * URL and drops any path the base URL carries. Nothing here holds state. Ids go into URL paths or
 * query strings, and DTOs are serialized as request bodies by whatever converter the Retrofit
 * instance is built with.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeScan
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeValidate
import app.pelbebex.core.data.api.dto.request.PostNotification
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.request.PostPassword
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.api.dto.request.PostUserMemo
import app.pelbebex.core.data.api.dto.request.PutUpdateMe
import app.pelbebex.core.data.api.dto.request.PutUserNickname
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.Group
import app.pelbebex.core.data.api.dto.response.PartGroups
import app.pelbebex.core.data.api.dto.response.ScanLoginQrCode
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.SimpleUser
import app.pelbebex.core.data.api.dto.response.UnopenedRedEnvelope
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.dto.response.UserMemo
import app.pelbebex.core.data.api.dto.response.UserNickname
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
import retrofit2.http.Query

/**
 * Retrofit declarations for the user endpoints; every call suspends and wraps its payload in
 * Result2, with ChatResponseEmpty where no body is returned.
 */
interface UserService {
  /**
   * Both values travel as query parameters on a POST with no body. Any joining of several ids or
   * nicknames into these strings, and their pairing, happens outside this declaration.
   */
  @POST("/v1/users/nicknames")
  suspend fun updateNicknames(
    @Query("users_ids") usersIds: String,
    @Query("nicknames") nicknames: String
  ): Result2<ChatResponseEmpty>

  @GET("/v1/users/nicknames")
  suspend fun getNicknames(): Result2<ChatResponse<List<UserNickname>>>

  /**
   * Changes a single user's nickname: the id fills the path segment and the new name goes in the
   * serialized body.
   */
  @PUT("/v1/users/nicknames/{user_id}")
  suspend fun updateNickname(
    @Path("user_id") userId: String,
    @Body requestBody: PutUserNickname
  ): Result2<ChatResponseEmpty>

  @DELETE("/v1/users/nicknames/{user_id}")
  suspend fun deleteNickname(@Path("user_id") userId: String): Result2<ChatResponseEmpty>

  @POST("/v1/users/password")
  suspend fun changePassword(@Body requestBody: PostPassword): Result2<ChatResponseEmpty>

  @GET("/v1/users/groups")
  suspend fun getGroups(): Result2<ChatResponse<List<Group>>>

  /**
   * Retrofit URL-encodes groupId before placing it in the path segment, so ids with reserved
   * characters still form one segment.
   */
  @GET("/v1/users/groups/{group_id}/red-envelopes/number")
  suspend fun getUnopenedRedEnvelopes(
    @Path("group_id") groupId: String
  ): Result2<ChatResponse<UnopenedRedEnvelope>>

  @GET("/v1/users/contacts/part")
  suspend fun getPartContacts(): Result2<ChatResponse<List<SimpleUser>>>

  @POST("/v1/login/qrcode/validate")
  suspend fun validateLoginQrCode(
    @Body requestBody: PostLoginQrCodeValidate
  ): Result2<ChatResponseEmpty>

  /**
   * Blocking sends the target in a PostBlockUser body, while unblockUser reverses it with the id
   * in the path instead.
   */
  @POST("/v1/users/blocks")
  suspend fun blockUser(@Body requestBody: PostBlockUser): Result2<ChatResponseEmpty>

  /**
   * Saves the memo with POST, and getUserMemo reads it back from the same path with GET.
   */
  @POST("/v1/users/memo/{user_id}")
  suspend fun updateUserMemo(
    @Path("user_id") userId: String,
    @Body requestBody: PostUserMemo
  ): Result2<ChatResponseEmpty>

  @DELETE("/v1/users/contacts/{user_id}")
  suspend fun deleteContact(@Path("user_id") userId: String): Result2<ChatResponseEmpty>

  @POST("/v1/logout")
  suspend fun logout(): Result2<ChatResponseEmpty>

  @GET("/v1/users/blocks")
  suspend fun getBlockedUsers(): Result2<ChatResponse<List<SimpleUser>>>

  /**
   * The response carries the updated User, so the new profile arrives without a separate getMe
   * call.
   */
  @PUT("/v1/users/me")
  suspend fun updateMe(@Body body: PutUpdateMe): Result2<ChatResponse<User>>

  @DELETE("/v1/users/me")
  suspend fun deleteMe(): Result2<ChatResponseEmpty>

  @POST("/v1/users/notify")
  suspend fun setNotifySettings(@Body requestBody: PostNotify): Result2<ChatResponseEmpty>

  @POST("/v1/users/contacts")
  suspend fun addContact(@Body requestBody: PostUserContact): Result2<ChatResponseEmpty>

  /**
   * The part name smuggles a filename into the header: Retrofit writes Content-Disposition as
   * form-data; name="image"; filename="image.jpg", so the server sees a file upload named
   * image.jpg whatever the bytes are. The content type comes from the RequestBody the caller
   * builds.
   */
  @Multipart
  @POST("/v1/users/avatar")
  suspend fun uploadAvatar(
    @Part("image\"; filename=\"image.jpg") requestBody: RequestBody
  ): Result2<ChatResponse<UploadAvatar>>

  @GET("/v1/users/me")
  suspend fun getMe(): Result2<ChatResponse<User>>

  @GET("/v1/users/memo/{user_id}")
  suspend fun getUserMemo(@Path("user_id") userId: String): Result2<ChatResponse<UserMemo>>

  /**
   * The search is a POST with a body and yields one User, not a list.
   */
  @POST("/v1/contacts/search")
  suspend fun searchContacts(
    @Body requestBody: PostSearchUserContact
  ): Result2<ChatResponse<User>>

  @GET("/v1/users/groups/part")
  suspend fun getPartGroups(): Result2<ChatResponse<PartGroups>>

  @GET("/v1/share")
  suspend fun getShare(): Result2<ChatResponse<Share>>

  /**
   * Scanning returns ScanLoginQrCode data, while validateLoginQrCode takes its own request DTO and
   * returns no body.
   */
  @POST("/v1/login/qrcode/scan")
  suspend fun scanLoginQrCode(
    @Body requestBody: PostLoginQrCodeScan
  ): Result2<ChatResponse<ScanLoginQrCode>>

  @POST("/v1/notification/device")
  suspend fun registerDevice(@Body body: PostNotification): Result2<ChatResponseEmpty>

  @POST("/v1/users/report")
  suspend fun reportUser(@Body requestBody: PostReportInfo): Result2<ChatResponseEmpty>

  @DELETE("/v1/users/blocks/{user_id}")
  suspend fun unblockUser(@Path("user_id") userId: String): Result2<ChatResponseEmpty>
}
