/*
 * Request body holding one required string, sent under the JSON key user_id.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostGroupMember(
    @Json(name = "user_id") val userId: String,
)
