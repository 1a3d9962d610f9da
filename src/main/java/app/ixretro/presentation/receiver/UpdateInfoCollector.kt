/*
 * Adapts a downstream collector to raw update results: each value's dataOrNull is cast to
 * HasUpdates, and anything else is sent downstream as null instead of being skipped.
 */
package app.ixretro.presentation.receiver

import kotlinx.coroutines.flow.FlowCollector
import app.result.Result2
import app.result.dataOrNull
import app.hotfix.usecase.HotfixUseCase

class UpdateInfoCollector(
    private val collector: FlowCollector<HotfixUseCase.UpdateStatus.HasUpdates?>
) : FlowCollector<Result2<HotfixUseCase.UpdateStatus>> {
    override suspend fun emit(value: Result2<HotfixUseCase.UpdateStatus>) =
        collector.emit(value.dataOrNull() as? HotfixUseCase.UpdateStatus.HasUpdates)
}
