/*
 * Polls the push SDK for its registration ID on a timer and emits each non-empty ID wrapped as a
 * success. The same ID is emitted again on every tick. Polling stops when collection ends, because
 * completion cancels the ticker channel.
 */
package app.jpush

import android.content.Context
import app.domain.FlowUseCase
import app.result.Result2
import cn.jpush.android.api.JPushInterface
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion

class JPushRegistrationUseCase constructor(
    private val context: Context,
    coroutineDispatcher: CoroutineDispatcher
) : FlowUseCase<Unit, String>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result2<String>> {
        // An initial delay of 0 makes the first poll happen immediately rather than after five
        // seconds.
        val tickerChannel = ticker(5000, 0) // Produce ticking unit every 5000ms indefinitely
        return flow {
            for (event in tickerChannel) {
                emit(JPushInterface.getRegistrationID(context))
            }
        }.filterNot { it.isNullOrEmpty() }.map { Result2.Success(it) }.onCompletion {
            // Without this cancel, the ticker would keep producing after the collector stops or is
            // cancelled.
            tickerChannel.cancel()
        }
    }
}
