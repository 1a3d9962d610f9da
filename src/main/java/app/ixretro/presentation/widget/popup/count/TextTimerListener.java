package app.ixretro.presentation.widget.popup.count;

import app.ixretro.presentation.widget.counter.TextTimer;

/**
 * injects the dependencies of a text timer
 */
public interface TextTimerListener {
    /**
     * Receives the view to inject into.
     */
    void bindTimer(TextTimer countDownTextView);
}
