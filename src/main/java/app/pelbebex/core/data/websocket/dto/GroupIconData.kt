/*
 * Holds a group's id, icon and icon thumbnail as non-null strings, mapped from snake_case JSON
 * keys.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupIconData(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "icon") val icon: String,
    @Json(name = "icon_thumbnail") val iconThumbnail: String,
)
