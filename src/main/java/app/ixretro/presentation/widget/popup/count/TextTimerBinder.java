/*
 * Static helper that sets a TextTimer's ioDispatcher field to the given coroutine dispatcher,
 * replacing any earlier value without checks.
 */
package app.ixretro.presentation.widget.popup.count;

import app.ixretro.presentation.widget.counter.TextTimer;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TextTimerBinder {
    public static void bind(TextTimer instanceTarget, CoroutineDispatcher dispatcher) {
        instanceTarget.ioDispatcher = dispatcher;
    }
}
