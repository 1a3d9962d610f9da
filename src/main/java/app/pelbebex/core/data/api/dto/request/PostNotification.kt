/*
 * Request body with a device token and a bundle id, where system defaults to 1 when not given.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostNotification(
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "system") val system: Int = 1,
    @Json(name = "bundle_id") val bundleId: String,
)
