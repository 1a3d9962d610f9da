/*
 * Extracts UserEntity data from an untyped flow via UserInfoMapCollector; upstream must emit only
 * Result.Success values, e.g. from UserInfoFilterFlow.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.chat.entity.UserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserInfoFlow(
    private val upstream: Flow<Any?>
) : Flow<UserEntity> {
    override suspend fun collect(collector: FlowCollector<UserEntity>) {
        upstream.collect(UserInfoMapCollector(collector))
    }
}
