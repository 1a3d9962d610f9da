/*
 * Request body of three strings, a device id, data and a passcode, sent under snake_case JSON
 * keys.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostLoginQrCodeValidate(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "data") val data: String,
    @Json(name = "passcode") val passcode: String,
)
