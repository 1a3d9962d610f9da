/*
 * Holds the icon and thumbnail strings that a group icon upload response returns.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadGroupIcon(
	@Json(name = "icon")
	val icon: String,
	@Json(name = "icon_thumbnail")
	val iconThumbnail: String
)
