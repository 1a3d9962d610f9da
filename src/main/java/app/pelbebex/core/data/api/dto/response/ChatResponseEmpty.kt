/*
 * Models an API reply that carries only its status flag.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatResponseEmpty(
    @Json(name = "status")
    val status: Boolean
)
