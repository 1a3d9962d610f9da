/*
 * Request body for refreshing a token; grantType defaults to "refresh_token", so callers usually
 * pass only refreshToken and deviceId.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostRefreshToken(
    @Json(name = "refresh_token")
    val refreshToken: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "grant_type")
    val grantType: String = "refresh_token"
)
