/*
 * Deletes the current user and gives the screen a one-shot signal when the deletion succeeds.
 * deleteUserMe collects the use case's flow in viewModelScope. A success whose status is true
 * clears the stored phone and country fields, turns off the remember-account and buddy expand
 * flags, and then emits the event. An error is searched through its cause chain, and only the
 * first connection failure found is shown.
 */
package app.ixretro.presentation.ui.main.personal.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.api.errors.ChatFailure
import app.pelbebex.prefs.AppPreferences
import app.pelbebex.core.domain.user.DeleteUserMeUseCase
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AboutViewModel(
    private val preferenceFeature: AppPreferences,
    private val viewInteractionDelegate: AlertViewDelegate,
    private val deleteUserMeUseCase: DeleteUserMeUseCase
) : ViewModel() {

    /**
     * This is the backing field that only this class writes; observers read it through the
     * read-only deleteResult.
     */
    private val mutableDeleteResult = MutableLiveData<SingleEvent<Unit>>()
    val deleteResult: LiveData<SingleEvent<Unit>>
        get() = mutableDeleteResult

    fun deleteUserMe() {
        // Each call starts a new collection, and that collection is cancelled when the view model
        // is cleared.
        deleteUserMeUseCase(Unit).onEach { result ->
            when (result) {
                is Result.Success -> {
                    // A success with status false clears nothing and emits no event, so the screen
                    // does not change.
                    if (result.data.status) {
                        preferenceFeature.userPhoneNumber = ""
                        preferenceFeature.userCountryName = ""
                        preferenceFeature.userCountryLocalCode = ""
                        preferenceFeature.userCountryCodeWithoutPlus = ""
                        preferenceFeature.isRememberAccount = false
                        preferenceFeature.buddyFriendIsExpand = false
                        preferenceFeature.buddyGroupIsExpand = false

                        // The event is set after the preferences are cleared, so the entrance flow
                        // that it triggers sees the emptied values.
                        mutableDeleteResult.value = SingleEvent(Unit)
                    }
                }
                is Result.Error -> {
                    // Report the first connection failure found in the cause chain
                    var cause: Throwable? = result.exception
                    // For example, if a wrapper exception's cause is a ChatApiException holding a
                    // ConnectionFailure, the second pass shows and logs it, then stops. Errors of
                    // any other kind reach null and show nothing.
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val failure = cause.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.showFailure(
                                    failure,
                                    deleteUserMeUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                                )
                                AppLogger.log(failure.message)
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
            }
        }.launchIn(viewModelScope)
    }
}
