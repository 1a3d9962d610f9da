package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.ViewModel
import app.logging.AppLogger

/** The view model base of the conversation screen: a ViewModel that logs warnings. */
abstract class BaseViewModel : ViewModel() {

    protected fun logWarning(message: () -> String) = AppLogger.logWarning(message())
}
