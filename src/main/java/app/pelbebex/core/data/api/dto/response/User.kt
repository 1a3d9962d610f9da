/*
 * Models a user record that Moshi decodes from snake_case JSON. It has Long timestamps, four Int
 * settings, and an optional permission map that backs the derived canCreateGroup flag.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If join_at, leave_at or delete_at is missing, the -1 default applies, and a missing blocked
 * stays null. canCreateGroup is false only when the map holds false for that key.
 */
@JsonClass(generateAdapter = true)
data class User(
	@Json(name = "id")
	val id: String,
	@Json(name = "username")
	val username: String,
	@Json(name = "nickname")
	val nickname: String,
	@Json(name = "avatar")
	val avatar: String,
	@Json(name = "avatar_thumbnail")
	val avatarThumbnail: String,
	@Json(name = "country")
	val country: String,
	@Json(name = "phone")
	val phone: String?,
	@Json(name = "social_account")
	val socialAccount: String,
	@Json(name = "create_at")
	val createAt: Long,
	@Json(name = "update_at")
	val updateAt: Long,
	@Json(name = "join_at")
	val joinAt: Long = -1,
	@Json(name = "leave_at")
	val leaveAt: Long = -1,
	@Json(name = "delete_at")
	val deleteAt: Long = -1,
	@Json(name = "blocked")
	val blocked: Boolean? = null,
	@Json(name = "notify")
	val notify: Int,
	@Json(name = "notify_detail")
	val notifyDetail: Int,
	@Json(name = "sound")
	val sound: Int,
	@Json(name = "vibration")
	val vibration: Int,
	@Json(name = "permissions")
	val permissions: Map<String, Boolean>?
) {
	// Group creation permission; null when no permissions were sent
	val canCreateGroup: Boolean?
		get() = permissions?.get("can_create_group")
}
