/*
 * Request body that sends contactId under the JSON key contact_id.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostDirectGroups(
    @Json(name = "contact_id") val contactId: String,
)
