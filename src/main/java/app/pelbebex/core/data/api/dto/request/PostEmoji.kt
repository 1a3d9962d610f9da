/*
 * Request body holding one emoji string under the JSON key emoji.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostEmoji(
    val emoji: String,
)
