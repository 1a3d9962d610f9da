/*
 * Maps a JSON object with an integer amount and a first_message_id string.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnopenedRedEnvelope(
  @Json(name = "amount")
  val amount: Int,
  @Json(name = "first_message_id")
  val firstMessageId: String,
)
