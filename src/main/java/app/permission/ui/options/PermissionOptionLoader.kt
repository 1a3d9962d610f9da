/*
 * Builds the ordered list of permission toggles for a member role. loadPermissionOptions walks a
 * fixed key order and keeps only keys present in the role's permission map. Each kept key gets a
 * localized label and an enabled flag that depends on whether sending messages is allowed.
 */
package app.permission.ui.options

import android.content.Context
import app.pelbebex.core.data.chat.Role
import app.permission.ui.model.ItemsFunctionOption
import app.ui.res.AppStrings

class PermissionOptionLoader(private val context: Context) {

    companion object {

        /**
         * This list sets the display order. Every key here must be matched in transform, or error
         * throws.
         */
        private val PERMISSION_KEYS = listOf(
            Role.Permission.SendMessagesPermission.name,
            Role.Permission.SendImagesPermission.name,
            Role.Permission.SendHyperlinkPermission.name,
            Role.Permission.InviteUsersPermission.name,
            Role.Permission.ChangeGroupInfoPermission.name
        )
    }

    suspend fun loadPermissionOptions(memberRole: Role.Member): List<ItemsFunctionOption> {
        val summary = memberRole.permissions
        // A missing send-messages entry counts as not allowed, which disables the image and
        // hyperlink toggles.
        val global = summary[Role.Permission.SendMessagesPermission.name] ?: false

        // Image and hyperlink options can only be toggled while sending messages is allowed
        fun transform(key: String) = when (key) {
            Role.Permission.SendMessagesPermission.name -> {
                context.getString(AppStrings.permission_send_messages) to true
            }
            Role.Permission.SendImagesPermission.name -> {
                context.getString(AppStrings.permission_send_images) to global
            }
            Role.Permission.SendHyperlinkPermission.name -> {
                context.getString(AppStrings.permission_send_hyperlink) to global
            }
            Role.Permission.InviteUsersPermission.name -> {
                context.getString(AppStrings.permission_invite_users) to true
            }
            Role.Permission.ChangeGroupInfoPermission.name -> {
                context.getString(AppStrings.permission_change_group_info) to true
            }
            else -> error("unknown permission key")
        }

        // Keys missing from the summary are dropped. For example, {SendMessages=false,
        // SendImages=true} gives two options: send messages (value false, enabled true) and send
        // images (value true, enabled false).
        return PERMISSION_KEYS
            .mapNotNull { key -> summary[key]?.let { key to it } }
            .map { pair ->
                val (name, actionName) = transform(pair.first)
                ItemsFunctionOption(pair.first, name, pair.second, actionName)
            }
    }
}
