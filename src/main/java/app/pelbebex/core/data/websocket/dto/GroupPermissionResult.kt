/*
 * Pairs an event name with a GroupPermissionData payload as a GenericEvent for JSON conversion.
 */
package app.pelbebex.core.data.websocket.dto

import app.domain.chat.GenericEvent
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GroupPermissionResult(
    override val event: String,
    override val data: GroupPermissionData
) : GenericEvent<GroupPermissionData>()
