/*
 * Holds two required strings that Moshi maps to the JSON keys old_password and new_password
 * through PostPasswordJsonAdapter.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostPassword(
  @Json(name = "old_password") val oldPassword: String,
  @Json(name = "new_password") val newPassword: String
)
