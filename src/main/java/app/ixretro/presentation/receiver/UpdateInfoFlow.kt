/*
 * Cold flow wrapping an update-result flow. Each collection subscribes upstream through
 * UpdateInfoCollector, so every result reaches the collector as HasUpdates or null.
 */
package app.ixretro.presentation.receiver

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.result.Result2
import app.hotfix.usecase.HotfixUseCase

class UpdateInfoFlow(
    private val upstream: Flow<Result2<HotfixUseCase.UpdateStatus>>
) : Flow<HotfixUseCase.UpdateStatus.HasUpdates?> {
    override suspend fun collect(collector: FlowCollector<HotfixUseCase.UpdateStatus.HasUpdates?>) =
        upstream.collect(UpdateInfoCollector(collector))
}
