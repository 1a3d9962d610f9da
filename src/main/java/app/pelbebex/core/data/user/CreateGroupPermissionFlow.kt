/*
 * Adapts a stream of group-creation permission results into Result2.Success values, each carrying
 * one input's data, one output per input. Each collect call subscribes to the source afresh,
 * passing it an anonymous subclass of the nested collector that forwards every converted value
 * downstream.
 */
package app.pelbebex.core.data.user

import app.pelbebex.core.data.websocket.dto.CreateGroupPermissionResult
import app.result.Result2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CreateGroupPermissionFlow(
    private val source: Flow<CreateGroupPermissionResult>,
): Flow<Result2.Success<Boolean>> {

    override suspend fun collect(collector: FlowCollector<Result2.Success<Boolean>>) {
        source.collect(object : CreateGroupPermissionCollector(collector) {
        })
    }

    internal open class CreateGroupPermissionCollector(
        private val collector: FlowCollector<Result2.Success<Boolean>>,
    ): FlowCollector<CreateGroupPermissionResult> {

        override suspend fun emit(value: CreateGroupPermissionResult) =
            collector.emit(value = Result2.Success(data = value.data))

    }
}
