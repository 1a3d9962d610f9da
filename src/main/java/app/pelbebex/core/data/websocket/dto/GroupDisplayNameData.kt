/*
 * Carries a group id and its display name, read from the group_id and display_name keys.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDisplayNameData(
    @Json(name = "group_id") val groupId: String,
    @Json(name = "display_name") val displayName: String,
)
