/*
 * Login request body of four required strings plus grantType, which is "password" unless the
 * caller or the incoming JSON supplies another value.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostLogin(
    @Json(name = "country") val country: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "password") val password: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "grant_type") val grantType: String = "password",
)
