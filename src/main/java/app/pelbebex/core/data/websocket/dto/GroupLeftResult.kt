/*
 * Pairs an event name with a GroupData payload; as a data class it compares by value.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupLeftResult(
    override val event: String,
    override val data: GroupData
) : GenericEvent<GroupData>()
