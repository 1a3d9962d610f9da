/*
 * Passes only Owner and Admin roles on to the wrapped collector. Every other role is dropped, so
 * downstream gets no value for it.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.pelbebex.core.data.chat.Role
import kotlinx.coroutines.flow.FlowCollector

internal class GroupUpdateFilterCollector(
    private val collector: FlowCollector<Role>
) : FlowCollector<Role> {
    override suspend fun emit(value: Role) {
        when (value) {
            is Role.Owner, is Role.Admin -> collector.emit(value = value)
            else -> Unit
        }
    }
}
