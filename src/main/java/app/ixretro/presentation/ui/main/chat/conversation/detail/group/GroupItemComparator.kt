/*
 * Equality test for distinctUntilChanged: two roles count as the same when both role and
 * permissions match.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.pelbebex.core.data.chat.Role

internal object GroupItemComparator : (Role, Role) -> Boolean {
    override fun invoke(old: Role, new: Role): Boolean {
        return old.role == new.role && old.permissions == new.permissions
    }
}
