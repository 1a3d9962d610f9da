/*
 * Wraps an untyped flow so collectors receive only Result.Success values, filtered by
 * UserInfoFilterCollector on each collect.
 */
package app.ixretro.presentation.ui.main.friend.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserInfoFilterFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(UserInfoFilterCollector(collector))
    }
}
