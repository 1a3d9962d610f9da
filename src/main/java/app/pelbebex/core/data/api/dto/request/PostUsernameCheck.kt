/*
 * Request body pairing a phone string with a username string, both required.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostUsernameCheck(
    @Json(name = "phone") val phone: String,
    @Json(name = "username") val username: String
)
