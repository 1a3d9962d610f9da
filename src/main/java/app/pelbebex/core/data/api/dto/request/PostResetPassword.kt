package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body carrying a password.
 *
 * @property password The password.
 *
 * This class uses the @JsonClass(generateAdapter = true) annotation to generate a Moshi JSON adapter
 * for this class. This allows Moshi to serialize and deserialize instances of this class.
 */
@JsonClass(generateAdapter = true)
data class PostResetPassword(
    @Json(name = "password") val password: String
)
