package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A missing or null "result" gives null data; status must always be present.
 */
@JsonClass(generateAdapter = true)
data class ChatResponse<T>(
    @Json(name = "status")
    val status: Boolean,
    @Json(name = "result")
    val data: T?
)
