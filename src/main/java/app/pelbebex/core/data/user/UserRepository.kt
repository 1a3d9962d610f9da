/*
 * Declares the user and account data contract: one-shot suspend operations that report outcomes as
 * Result2, and Flow-returning observers for users, contacts and group-creation permission. Local
 * reads such as getLocalUsers and findUserById return entities directly, without a Result2
 * wrapper; findUserById signals absence with null. Types in this package emit matching payloads:
 * SyncContactsResultFlow produces Result2.Success values carrying Unit, like syncContacts, and
 * CreateGroupPermissionFlow produces them carrying Boolean, like observeCreateGroupPermission.
 */
package app.pelbebex.core.data.user

import app.chat.entity.UserEntity
import app.chat.entity.UserPersonalizedSettingEntity
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeScan
import app.pelbebex.core.data.api.dto.request.PostLoginQrCodeValidate
import app.pelbebex.core.data.api.dto.request.PostNotification
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.request.PostReportInfo
import app.pelbebex.core.data.api.dto.request.PostSearchUserContact
import app.pelbebex.core.data.api.dto.request.PostUserContact
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.ScanLoginQrCode
import app.pelbebex.core.data.api.dto.response.Share
import app.pelbebex.core.data.api.dto.response.UploadAvatar
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.dto.response.UserNickname
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

/**
 * With localOnly false by default, nickname edits reach the server unless callers ask for a
 * local-only change.
 */
interface UserRepository {

    suspend fun changePassword(oldPassword: String, newPassword: String): Result2<Unit>

    suspend fun logout(): Result2<ChatResponseEmpty>

    suspend fun deleteUserMe(): Result2<ChatResponseEmpty>

    suspend fun getLocalUsers(): List<UserEntity>

    suspend fun updateMe(nickname: String): Result2<ChatResponse<User>>

    suspend fun sendNotify(notify: PostNotify): Result2<ChatResponseEmpty>

    /**
     * A success may carry a null list, which differs from an empty one, so callers must handle
     * both.
     */
    suspend fun fetchPersonalizedMemberNicknames(): Result2<List<UserNickname>?>

    suspend fun removeContact(userId: String): Result2<Boolean>

    suspend fun updateUserNote(userId: String, note: String): Result2<Unit>

    suspend fun report(info: PostReportInfo): Result2<Unit>

    suspend fun syncBlocks(): Result2<Unit>

    suspend fun searchUser(contact: PostSearchUserContact): Result2<User>

    /**
     * blockUser takes the full request while removeBlockUser takes only a user id; the local
     * helpers blockUserEntity and removeBlockUserEntity follow the same split.
     */
    suspend fun blockUser(request: PostBlockUser): Result2<Unit>

    suspend fun removeBlockUser(userId: String): Result2<Unit>

    suspend fun scanLoginQrCode(scan: PostLoginQrCodeScan): Result2<ChatResponse<ScanLoginQrCode>>

    suspend fun validateLoginQrCode(validate: PostLoginQrCodeValidate): Result2<ChatResponseEmpty>

    /**
     * Both observers emit plain entity lists, so failures do not arrive as Result2.Error elements
     * on these flows.
     */
    fun observeUsers(): Flow<List<UserEntity>>

    fun observeContacts(): Flow<List<UserEntity>>

    suspend fun uploadUserAvatar(file: RequestBody): Result2<ChatResponse<UploadAvatar>>

    /**
     * groupId is nullable here but has no default, unlike in editPersonalizedMemberNickname, so
     * every caller passes it explicitly.
     */
    suspend fun addPersonalizedMemberNicknames(groupId: String?, operations: List<Operation.AddMemberNickname>): Result2<Unit>

    /**
     * groupId defaults to null, so callers may leave it out.
     */
    suspend fun editPersonalizedMemberNickname(
        groupId: String? = null,
        operation: Operation,
        localOnly: Boolean = false,
    ): Result2<Unit>

    suspend fun getPersonalizedMemberNicknames(): Result2<List<UserPersonalizedSettingEntity>>

    suspend fun syncUserNote(userId: String): Result2<Unit>

    fun syncContacts(): Flow<Result2<Unit>>

    suspend fun fetchUserMe(): Result2<User>

    /**
     * personalized defaults to false; the element type is nullable, so collectors must handle a
     * null user.
     */
    fun observeUserByUserId(
        userId: String,
        personalized: Boolean = false,
    ): Flow<UserEntity?>

    suspend fun findUserById(userId: String): UserEntity?

    suspend fun addUserContact(contact: PostUserContact): Result2<ChatResponseEmpty>

    suspend fun addNotificationToken(notification: PostNotification): Result2<Unit>

    fun observeCreateGroupPermission(): Flow<Result2<Boolean>>

    suspend fun clearSession(): Result2<ChatResponseEmpty>

    suspend fun fetchShare(): Result2<ChatResponse<Share>>
}
