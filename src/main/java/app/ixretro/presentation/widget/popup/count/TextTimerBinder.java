package app.ixretro.presentation.widget.popup.count;

import app.ixretro.presentation.widget.counter.TextTimer;

import p.a.m0;

public final class TextTimerBinder {
    /**
     * Assigns the dispatcher field directly; no null check.
     */
    public static void bind(TextTimer instanceTarget, m0 dispatcher) {
        instanceTarget.dispatcher = dispatcher;
    }
}
