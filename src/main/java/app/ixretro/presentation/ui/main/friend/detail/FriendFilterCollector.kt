package app.ixretro.presentation.ui.main.friend.detail

import app.friend.model.user.RelationStatus
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment.SettingsType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one Boolean per status, so repeated identical statuses produce repeated identical flags
 * downstream.
 */
class FriendFilterCollector(
    private val downstream: FlowCollector<Boolean>,
    private val settingsType: SettingsType?
) : FlowCollector<RelationStatus> {
    /**
     * True only for FRIEND or BLOCKED with a non-null settingsType; every other status yields
     * false rather than being dropped.
     */
    override suspend fun emit(value: RelationStatus) {
        // Enabled only when a settings type is given and the user is a friend or blocked
        val enabled = settingsType != null && listOf(
            RelationStatus.FRIEND, RelationStatus.BLOCKED
        ).contains(value)
        downstream.emit(enabled)
    }
}
