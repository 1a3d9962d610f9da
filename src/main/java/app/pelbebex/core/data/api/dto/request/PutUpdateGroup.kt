/*
 * Holds an optional display name and notify value; both default to null.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutUpdateGroup(
  @Json(name = "display_name") val displayName: String? = null,
  @Json(name = "notify") val notify: Int? = null
)
