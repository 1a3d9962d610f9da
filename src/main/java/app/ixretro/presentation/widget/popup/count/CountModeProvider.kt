/*
 * Defines three counting modes, COUNTDOWN, COUNT_UP and STOP, inside a provider class.
 */
package app.ixretro.presentation.widget.popup.count

class CountModeProvider {
    fun getCountMode(): CountMode {
        throw NullPointerException()
    }

    enum class CountMode {
        COUNTDOWN, COUNT_UP, STOP
    }
}
