/*
 * Response model for a user with text identity and avatar fields and Long update and delete times.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleUser(@Json(name = "id")
                      val id: String,
                      @Json(name = "username")
                      val username: String,
                      @Json(name = "nickname")
                      val nickname: String,
                      val avatar: String,
                      @Json(name = "avatar_thumbnail")
                      val avatarThumbnail: String,
                      @Json(name = "update_at")
                      val updateAt: Long,
                      @Json(name = "delete_at")
                      val deleteAt: Long)
