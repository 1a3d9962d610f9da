/*
 * Maps a JSON object whose name and value are both required, non-null strings.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Extra(
    @Json(name = "name")
    val name: String,
    @Json(name = "value")
    val value: String
)
