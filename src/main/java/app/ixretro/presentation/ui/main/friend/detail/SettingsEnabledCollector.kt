/*
 * Forwards only the relationshipStatus of each UserInfo to the downstream collector, one status
 * per user value, in upstream order.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.friend.model.user.RelationStatus
import app.friend.model.user.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class SettingsEnabledCollector(
    private val downstream: FlowCollector<RelationStatus>
) : FlowCollector<UserInfo> {
    override suspend fun emit(value: UserInfo) {
        downstream.emit(value.relationshipStatus)
    }
}
