/*
 * Maps a UserInfo stream to its relation statuses lazily: upstream is collected only when collect
 * is called, through SettingsEnabledCollector.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.friend.model.user.RelationStatus
import app.friend.model.user.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsEnabledFlow(
    private val upstream: Flow<UserInfo>
) : Flow<RelationStatus> {
    override suspend fun collect(collector: FlowCollector<RelationStatus>) {
        upstream.collect(SettingsEnabledCollector(collector))
    }
}
