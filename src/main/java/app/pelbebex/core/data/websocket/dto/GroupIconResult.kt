/*
 * Pairs an event name with a GroupIconData payload as a GenericEvent for JSON conversion.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GroupIconResult(
    override val event: String,
    override val data: GroupIconData
) : GenericEvent<GroupIconData>()
