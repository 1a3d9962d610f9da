/*
 * Request body holding one required integer, sent under the JSON key reason.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostGroupReport(
    @Json(name = "reason") val reason: Int,
)
