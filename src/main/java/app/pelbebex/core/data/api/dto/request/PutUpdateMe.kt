/*
 * Holds an optional nickname, null unless set, mapped to the JSON key nickname.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutUpdateMe(
  @Json(name = "nickname") val nickname: String? = null
)
