/*
 * Unwraps each Result2 response into its SimpleUser list, keeps only users whose deleteAt is zero
 * or negative, and re-emits that filtered list. An error result is rethrown, ending collection.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.SimpleUser
import app.result.Result2
import app.result.dataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncContactsFriendsFlow(
    private val source: Flow<Result2<ChatResponse<List<SimpleUser>>>>,
): Flow<List<SimpleUser>> {

    override suspend fun collect(collector: FlowCollector<List<SimpleUser>>) {
        source.collect(object : SyncContactsFriendsCollector(collector) {
        })
    }

    internal open class SyncContactsFriendsCollector(
        private val collector: FlowCollector<List<SimpleUser>>,
    ): FlowCollector<Result2<ChatResponse<List<SimpleUser>>>> {

        override suspend fun emit(value: Result2<ChatResponse<List<SimpleUser>>>) {
            if(value is Result2.Error)
                throw value.exception

            // A null payload or inner data throws NullPointerException. Filter example: deleteAt 0
            // or -1 is kept, 1 is dropped; a response where every user has a positive deleteAt
            // emits an empty list.
            value
            .dataOrNull!!
            .data!!
            .filter { it.deleteAt <= 0 }
            .let { collector.emit(value = it) }
        }
    }
}
