/*
 * Holds a platform's id and name as strings and two Long values read from the snake_case keys
 * create_at and update_at.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Platform(
    @Json(name = "create_at")
    val createAt: Long,
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "update_at")
    val updateAt: Long
)
