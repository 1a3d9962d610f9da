package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A wrapper for the count of messages
 */
@JsonClass(generateAdapter = true)
data class MessageCount(
    val counts: Int,
    @Json(name = "system_counts") val systemCounts: Int,
)
