/*
 * Request body that sends text to a group, with a type and a clientMessageId sent under the key
 * cid.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostMessage(
    @Json(name = "type") val type: String,
    @Json(name = "group_id") val groupId: String,
    @Json(name = "text") val text: String,
    @Json(name = "cid") val clientMessageId: String,
)
