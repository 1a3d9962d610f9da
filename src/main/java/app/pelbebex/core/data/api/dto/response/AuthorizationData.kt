/*
 * Carries five non-null values, read from the user_id, device_id, type, data and passcode keys; a
 * missing or null key makes reading fail.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthorizationData(
    @Json(name = "user_id") val userId: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "type") val type: Int,
    @Json(name = "data") val data: String,
    @Json(name = "passcode") val passcode: String,
)
