/*
 * Holds one admin permission row's state: checked and enabled flags plus a string resource for its
 * label.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.role

import androidx.annotation.StringRes
import app.pelbebex.core.data.chat.Role

data class AdminRoleItem(
    val permission: Role.Permission,
    val isChecked: Boolean,
    val isEnabled: Boolean,
    @param:StringRes val nameResourceId: Int
)
