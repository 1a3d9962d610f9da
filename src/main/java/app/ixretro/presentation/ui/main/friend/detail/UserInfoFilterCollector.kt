/*
 * Drops every value that is not a Result.Success, including null, and forwards successes
 * unchanged.
 */
package app.ixretro.presentation.ui.main.friend.detail

import app.result.Result2 as Result
import kotlinx.coroutines.flow.FlowCollector

class UserInfoFilterCollector(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is Result.Success<*>) {
            downstream.emit(value)
        }
    }
}
