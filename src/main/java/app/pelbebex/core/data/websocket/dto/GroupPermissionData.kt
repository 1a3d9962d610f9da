/*
 * Carries only the group id, read from the JSON key "group_id".
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupPermissionData(
    @Json(name = "group_id") val groupId: String
)
