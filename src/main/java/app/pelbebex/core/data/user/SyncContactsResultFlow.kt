/*
 * Turns each pair of user lists into a Result2.Success carrying Unit, so collectors get one
 * success signal for every pair the source produces. An exception from the source passes through
 * unchanged.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.api.dto.response.SimpleUser
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SyncContactsResultFlow(
    private val source: Flow<Pair<List<SimpleUser>,List<SimpleUser>>>,
): Flow<Result2.Success<Unit>> {

    override suspend fun collect(collector: FlowCollector<Result2.Success<Unit>>) {
        source.collect(object : SyncContactsResultCollector(collector) {
        })
    }

    internal open class SyncContactsResultCollector(
        private val collector: FlowCollector<Result2.Success<Unit>>,
    ): FlowCollector<Pair<List<SimpleUser>,List<SimpleUser>>> {

        /**
         * The pair's contents are ignored; two empty lists still yield success.
         */
        override suspend fun emit(value: Pair<List<SimpleUser>, List<SimpleUser>>) =
            collector.emit(value = Result2.Success(data =Unit))

    }
}
