/*
 * Pairs an event name with a GroupDisplayNameData payload as a GenericEvent, for reading from and
 * writing to JSON.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GroupDisplayNameResult(
    override val event: String,
    override val data: GroupDisplayNameData
) : GenericEvent<GroupDisplayNameData>()
