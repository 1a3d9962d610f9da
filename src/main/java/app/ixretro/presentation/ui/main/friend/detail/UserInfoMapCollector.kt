/*
 * Unwraps each Result.Success into its UserEntity data.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.chat.entity.UserEntity
import app.result.Result2 as Result
import kotlinx.coroutines.flow.FlowCollector

class UserInfoMapCollector(
    private val downstream: FlowCollector<UserEntity>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast is unchecked: any non-Success value, null included, throws, so upstream must be
        // pre-filtered.
        @Suppress("UNCHECKED_CAST")
        downstream.emit((value as Result.Success<UserEntity>).data)
    }
}
