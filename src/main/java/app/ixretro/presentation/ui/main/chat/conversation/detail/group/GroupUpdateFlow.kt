/*
 * Wraps a role flow so that its collection goes through GroupUpdateFilterCollector, giving a flow
 * of only Owner and Admin roles.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import app.pelbebex.core.data.chat.Role
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GroupUpdateFlow(
    private val source: Flow<Role>
) : Flow<Role> {
    override suspend fun collect(collector: FlowCollector<Role>) {
        source.collect(collector = GroupUpdateFilterCollector(collector = collector))
    }
}
