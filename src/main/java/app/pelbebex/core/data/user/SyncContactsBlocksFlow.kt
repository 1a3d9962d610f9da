/*
 * Unwraps each Result2 response into its plain SimpleUser list and re-emits it, one list per
 * response. An error result is rethrown rather than emitted, so it ends collection and reaches
 * whoever collects this flow.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.SimpleUser
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncContactsBlocksFlow(
    private val source: Flow<Result2<ChatResponse<List<SimpleUser>>>>,
): Flow<List<SimpleUser>> {

    override suspend fun collect(collector: FlowCollector<List<SimpleUser>>) {
        source.collect(object : SyncContactsBlocksCollector(collector) {
        })
    }

    internal open class SyncContactsBlocksCollector(
        private val collector: FlowCollector<List<SimpleUser>>,
    ): FlowCollector<Result2<ChatResponse<List<SimpleUser>>>> {

        override suspend fun emit(value: Result2<ChatResponse<List<SimpleUser>>>) {
            if(value is Result2.Error)
                throw value.exception

            // A success whose payload or inner data is null throws NullPointerException here
            // instead of emitting.
            value
            .dataOrNull!!
            .data!!
            .let { collector.emit(value = it) }
        }
    }
}
