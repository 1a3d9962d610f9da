/*
 * Holds one required string that Moshi maps to the JSON key name.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostPlatform(
  @Json(name = "name") val name: String
)
