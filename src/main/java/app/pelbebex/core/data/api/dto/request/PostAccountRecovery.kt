/*
 * Request body carrying country, phone, device id and code, with deviceId sent under the JSON key
 * device_id.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostAccountRecovery(
    @Json(name = "country") val country: String,
    @Json(name = "phone") val phone: String,
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "code") val code: String,
)
