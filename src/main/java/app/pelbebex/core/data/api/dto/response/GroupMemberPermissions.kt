/*
 * Declares five boolean group-member permission flags, each read from and written to a snake_case
 * JSON key by a Moshi-generated adapter.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupMemberPermissions(
    @Json(name = "can_send_messages") val canSendMessages: Boolean,
    @Json(name = "can_send_hyperlink") val canSendHyperlink: Boolean,
    @Json(name = "can_send_images") val canSendImages: Boolean,
    @Json(name = "can_invite_users") val canInviteUsers: Boolean,
    @Json(name = "can_change_group_info") val canChangeGroupInfo: Boolean,
)
