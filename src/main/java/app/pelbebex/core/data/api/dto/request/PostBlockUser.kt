/*
 * Request body whose userId is sent under the JSON key block_id.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostBlockUser(
    @Json(name = "block_id") val userId: String,
)
