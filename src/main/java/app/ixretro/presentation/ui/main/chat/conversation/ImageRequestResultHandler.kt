/*
 * Ignores a successful image request map and only logs the exception of a failed one. The result
 * is neither stored nor returned.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import app.chat.api.errors.ChatErrorLogger
import app.result.Result2

class ImageRequestResultHandler {

    fun onResult(
        imageMapResult: Result2<MessagePositionMap<ImageRequestEntity>>
    ) {
        when (imageMapResult) {
            is Result2.Success -> Unit
            is Result2.Error -> {
                ChatErrorLogger.logOnChatApiFailure(imageMapResult.exception)
            }
        }
    }
}
