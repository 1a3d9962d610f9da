/*
 * Request body pairing an integer reason, sent as "reason", with a user id sent as "user_id".
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostReportInfo(
    @Json(name = "reason")
    val reason: Int,
    @Json(name = "user_id")
    val userId: String
)
