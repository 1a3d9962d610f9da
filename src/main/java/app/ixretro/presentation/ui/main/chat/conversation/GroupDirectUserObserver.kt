/*
 * Puts a successful direct-message user lookup into live data and logs failures. On an error the
 * previous value stays in place.
 */
package app.ixretro.presentation.ui.main.chat.conversation

import androidx.lifecycle.MutableLiveData
import app.chat.api.errors.ChatErrorLogger
import app.chat.entity.UserEntity
import app.result.Result2

class GroupDirectUserObserver(
    private val groupDirectUser: MutableLiveData<UserEntity>
) {

    fun onResult(
        incomingDirectMessageResult: Result2<UserEntity>
    ) {
        when (incomingDirectMessageResult) {
            is Result2.Success -> {
                // Uses setValue, which LiveData only allows on the main thread.
                groupDirectUser.value = incomingDirectMessageResult.data
            }
            is Result2.Error -> {
                ChatErrorLogger.logOnChatApiFailure(incomingDirectMessageResult.exception)
            }
        }
    }
}
