/*
 * Request body pairing a user_id with a map from permission names to boolean flags.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostGroupAdmin(
    @Json(name = "permissions") val permissions: Map<String, Boolean>,
    @Json(name = "user_id") val userId: String,
)
