/*
 * Pairs an event name with a GroupData payload, filling both members of GenericEvent<GroupData>.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupAddResult(
    override val event: String,
    override val data: GroupData,
): GenericEvent<GroupData>()
