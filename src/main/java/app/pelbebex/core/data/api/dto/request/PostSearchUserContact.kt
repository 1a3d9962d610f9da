/*
 * Request body holding one required contact string under the key contact.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostSearchUserContact(
    @Json(name = "contact") val contact: String
)
