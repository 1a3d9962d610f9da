/*
 * Holds the token fields of an OAuth login response; none has a default, so every key must be
 * present in the JSON.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OauthLogin(
    @Json(name = "access_token")    val accessToken: String,
    @Json(name = "expires_in")      val expiresIn: Int,
    @Json(name = "token_type")      val tokenType: String
)
