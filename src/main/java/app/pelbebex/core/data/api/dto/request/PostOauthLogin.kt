/*
 * Holds three required strings that Moshi maps to the JSON keys platform_id, provider_id and token
 * through PostOauthLoginJsonAdapter.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostOauthLogin(
  @Json(name = "platform_id") val platformId: String,
  @Json(name = "provider_id") val providerId: String,
  @Json(name = "token") val token: String
)
