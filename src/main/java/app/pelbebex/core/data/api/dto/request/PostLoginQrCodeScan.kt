/*
 * Request body with two required strings, sent as device_id and data.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostLoginQrCodeScan(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "data") val data: String,
)
