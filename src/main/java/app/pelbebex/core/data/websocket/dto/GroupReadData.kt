/*
 * Payload pairing the group_id JSON key with the last_read message id; groupId is private, so
 * other code reads it through groupIdValue.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupReadData(
	@Json(name = "group_id")		  private val groupId: String,
	@Json(name = "last_read")		  val lastReadMessageId: String,
) {

	val groupIdValue get() = groupId

}
