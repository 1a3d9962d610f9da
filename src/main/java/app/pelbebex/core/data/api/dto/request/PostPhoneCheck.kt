/*
 * Holds three required strings that Moshi maps to the JSON keys country, device_id and phone
 * through PostPhoneCheckJsonAdapter.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostPhoneCheck(
  @Json(name = "country") val country: String,
  @Json(name = "device_id") val deviceId: String,
  @Json(name = "phone") val phone: String
)
