/*
 * Maps an avatar upload response with two optional image strings, avatar and avatar_thumbnail.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadAvatar(
  @Json(name = "avatar")
  val avatar: String?,
  @Json(name = "avatar_thumbnail")
  val avatarThumbnail: String?,
)
