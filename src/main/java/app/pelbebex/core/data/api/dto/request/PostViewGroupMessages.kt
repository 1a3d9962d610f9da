/*
 * Wraps a single required message id, sent under the JSON key msg_id.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostViewGroupMessages(
  @Json(name = "msg_id") val messageId: String
)
