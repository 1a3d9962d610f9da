/*
 * Event wrapper that overrides event and data from GenericEvent, with a GroupReadData as its data;
 * GroupReadResultJsonAdapter builds it from the JSON keys event and data.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupReadResult(
    override val event: String,
    override val data: GroupReadData
): GenericEvent<GroupReadData>()
