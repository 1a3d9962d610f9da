/*
 * Holds one required nickname, sent under the JSON key nickname.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutUserNickname(
  @Json(name = "nickname") val nickname: String
)
