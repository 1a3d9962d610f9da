/*
 * Holds one group record from an API response, with each snake_case JSON key mapped to a Kotlin
 * property. AddGroupJsonAdapter builds it, and every property is non-null, so each of the eight
 * keys must be present.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddGroup(
    @Json(name="id")            val id: String,
    @Json(name="name")          val name: String,
    @Json(name="display_name")  val displayName: String,
    @Json(name="icon")          val icon: String,
    @Json(name="icon_thumbnail")val iconThumbnail: String,
    @Json(name="type")          val type: Int,
    @Json(name="create_at")     val createAt: Long,
    @Json(name="update_at")     val updateAt: Long
)
