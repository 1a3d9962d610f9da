/*
 * A text view that, while attached to a window, ticks once a second and asks the count mode
 * provider for the mode on each tick. Ticks pass through TickFlow, which drops any tick that
 * arrives while isRunning is false. The job runs in the view tree's lifecycle scope, starts on
 * attach and is cancelled on detach.
 */
package app.ixretro.presentation.widget.counter

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ixretro.presentation.widget.popup.count.CountModeProvider
import app.ixretro.presentation.widget.popup.count.TimerTextViewBase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TextTimer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TimerTextViewBase(context, attrs, defStyleAttr) {

    /**
     * Must be set before startCountingJob finds a lifecycle owner, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ioDispatcher: CoroutineDispatcher
    private var countModeProvider: CountModeProvider? = null
    internal var isRunning: Boolean = false

    private var countingJob: Job? = null

    fun startCountingJob() {
        // The null check keeps at most one counting job per view.
        if (countingJob == null) {
            // With no lifecycle owner it returns without starting, and a later call can try again.
            val owner = ViewTreeLifecycleOwner.get(this) ?: return
            // The ticker fires at once and then one second after each tick.
            countingJob =
                TickFlow(
                    ticker(1000, 0, mode = TickerMode.FIXED_DELAY).consumeAsFlow(),
                    this
                )
                    .flowOn(ioDispatcher)
                    .onEach {
                        countModeProvider?.getCountMode()
                    }
                    .launchIn(owner.lifecycleScope)
        }
    }

    fun stopCountingJob() {
        countingJob?.cancel()
        // Clearing the field lets startCountingJob create a fresh job after the view is
        // reattached.
        countingJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountingJob()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountingJob()
    }

}
