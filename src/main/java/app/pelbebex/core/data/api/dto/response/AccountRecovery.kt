package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Token the password reset sends back as its Authorization header.
 */
@JsonClass(generateAdapter = true)
data class AccountRecovery(
    @Json(name = "access_token")    val accessToken: String,
    @Json(name = "token_type")      val tokenType: String
)
