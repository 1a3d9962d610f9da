/*
 * Holds a group record that also carries the owner's id, with JSON keys mapped to properties.
 * Every property is non-null, so AddGroupWithAdminJsonAdapter rejects any body that lacks one of
 * the nine keys.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddGroupWithAdmin(
    @Json(name = "create_at") val createAt: Long,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "icon") val icon: String,
    @Json(name = "icon_thumbnail") val iconThumbnail: String,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "owner_id") val ownerId: String,
    @Json(name = "type") val type: Int,
    @Json(name = "update_at") val updateAt: Long
)
