/*
 * Request body of four required integer settings: notify, notify_detail, sound and vibration, each
 * under its snake_case key.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostNotify(
    @Json(name = "notify") val notify: Int,
    @Json(name = "notify_detail") val notifyDetail: Int,
    @Json(name = "sound") val sound: Int,
    @Json(name = "vibration") val vibration: Int,
)
