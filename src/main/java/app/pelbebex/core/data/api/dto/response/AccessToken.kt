package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Token pair returned by login, register and refresh; expiresIn is in seconds.
 */
@JsonClass(generateAdapter = true)
data class AccessToken(
    @Json(name = "access_token")    val accessToken: String,
    @Json(name = "expires_in")      val expiresIn: Long,
    @Json(name = "token_type")      val tokenType: String,
    @Json(name = "refresh_token")   val refreshToken: String
)
