/*
 * Turns relation statuses into booleans: each status passes through FriendFilterCollector, which
 * applies the stored settings type.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.friend.model.user.RelationStatus
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment.SettingsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FriendStatusFlow(
    private val upstream: Flow<RelationStatus>,
    private val settingsType: SettingsType?
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call restarts the upstream; nothing is shared between collectors.
        upstream.collect(FriendFilterCollector(collector, settingsType))
    }
}
