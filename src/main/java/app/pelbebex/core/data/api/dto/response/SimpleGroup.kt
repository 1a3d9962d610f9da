/*
 * Response model for a group: text identity and icon fields, integer type, notify and member
 * count, and a Long update time.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When member_count is absent from JSON, memberCount falls back to 2 through the generated
 * adapter.
 */
@JsonClass(generateAdapter = true)
data class SimpleGroup(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "display_name")
    val displayName: String,
    @Json(name = "icon")
    val icon: String,
    @Json(name = "icon_thumbnail")
    val iconThumbnail: String,
    @Json(name = "type")
    val type: Int,
    @Json(name = "member_count")
    val memberCount: Int = 2,
    @Json(name = "notify")
    val notify: Int,
    @Json(name = "update_at")
    val updateAt: Long
)
