/*
 * Holds country, device id, phone and an optional code; Moshi maps each one to the JSON key in its
 * @Json annotation.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostVerificationCode(
  @Json(name = "country") val country: String,
  @Json(name = "device_id") val deviceId: String,
  @Json(name = "phone") val phone: String,
  @Json(name = "code") val code: String? = null,
)
