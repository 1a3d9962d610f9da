/*
 * Payload pairing group_id and user_id; both fields are private, so other code reads them through
 * groupIdValue and userIdValue.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberData(
	@Json(name = "group_id")		  private val groupId: String,
	@Json(name = "user_id")	  private val userId: String,
) {
	val groupIdValue get() = groupId

	val userIdValue get() = userId
}
