/*
 * Turns chat failures and UI requests into dialogs, icon toasts and activity switches for one
 * activity. Callers post SingleEvent values into three lazily created LiveData fields. On first
 * access, each field registers an observer on the activity when it is a LifecycleOwner; that
 * observer shows a dialog, shows a toast, or starts an intent and finishes the task's activities.
 * handleConnectionError and its wrapper methods sort a failure by HTTP code and error code into
 * one of these outputs. When the activity is not a LifecycleOwner, values are still stored, but
 * this class attaches no observer, so nothing is shown.
 */
package app.ixretro.presentation.util

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.alerts.consumers.SingleDismissListener
import app.alerts.consumers.showDialog
import app.alerts.consumers.showIconToast
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.session.KickOutUseCase
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ixretro.presentation.ui.block.ServerUnavailableActivity
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.widget.validator.AlertViewModel
import app.result.EventObserver
import app.result.SingleEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AlertViewDelegate(
    private val activity: Activity,
    private val kickOutUseCase: KickOutUseCase
) {

    /**
     * Built only on first use. The loading and interactor methods below are aliases: showLoading
     * and releaseViewInteractor call release, while hideLoading and clearViewInteractor call
     * clear.
     */
    val viewModel by lazy { AlertViewModel(activity) }

    fun clearViewModel() = viewModel.clear()

    fun releaseViewModel() = viewModel.release()

    fun showLoading() = releaseViewModel()

    fun hideLoading() = clearViewModel()

    fun releaseViewInteractor() = releaseViewModel()

    fun clearViewInteractor() = clearViewModel()

    /**
     * Because the field is lazy, the observer is attached on the first post, not at construction.
     * Setting value must happen on the main thread.
     */
    val dialogLiveData by lazy { observeDialog(activity) }

    private fun observeDialog(activity: Activity): MutableLiveData<SingleEvent<Pair<String, String>>> {
        val viewModelDialog = MutableLiveData<SingleEvent<Pair<String, String>>>()
        val dialogLifecycle = activity as? LifecycleOwner
        if (dialogLifecycle != null) {
            // The pair's first element becomes the dialog title and the second its message. The
            // single confirm button uses SingleDismissListener.
            viewModelDialog.observe(dialogLifecycle, EventObserver { messageModel ->
                activity.showDialog {
                    setTitle(messageModel.first)
                    setMessage(messageModel.second)
                    setPositiveButton(AppStrings.confirm, SingleDismissListener)
                }
            })
        }
        return viewModelDialog
    }

    val navigationLiveData by lazy { observeNavigation(activity) }

    private fun observeNavigation(activity: Activity): MutableLiveData<SingleEvent<Intent>> {

        val viewModelNavigate = MutableLiveData<SingleEvent<Intent>>()
        val navigationLifecycle = activity as? LifecycleOwner
        if (navigationLifecycle != null) {
            // The observer removes itself before starting the intent, so later posts to this
            // LiveData cause no further navigation while the activity lives. finishAffinity then
            // closes this activity and the ones below it in the same task.
            viewModelNavigate.observe(navigationLifecycle, EventObserver { intent ->
                viewModelNavigate.removeObservers(navigationLifecycle)
                activity.startActivity(intent)
                activity.finishAffinity()
            })
        }
        return viewModelNavigate
    }

    val messageLiveData by lazy { observeMessage(activity) }

    private fun observeMessage(activity: Activity): MutableLiveData<SingleEvent<Pair<String, String?>>> {
        val viewModelMessage = MutableLiveData<SingleEvent<Pair<String, String?>>>()
        val messageLifecycle = activity as? LifecycleOwner
        if (messageLifecycle != null) {
            // The detail is added only when it is non-null. For example, ("Saved", null) shows
            // "Saved", and ("Saved", "2 items") shows "Saved\n2 items".
            viewModelMessage.observe(messageLifecycle, EventObserver { messageDetail ->
                activity.showIconToast(
                    AppDrawables.messageIcon,
                    messageDetail.first + messageDetail.second?.let { "\n$it" }.orEmpty()
                )
            })
        }
        return viewModelMessage
    }

    fun handleConnectionError(
        connection: ChatFailure.ConnectionFailure,
        generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean = { false }
    ) {
        // A 503 is checked before any error code, so maintenance always wins. A null errorMessage
        // gives the maintenance screen an empty string.
        if (connection.httpCode == 503) {
            val model = ServerUnavailableActivity.State.Maintenance(connection.errorMessage.orEmpty())
            postNavigation(ServerUnavailableActivity.createIntent(activity, model))
        } else {
            when (connection.errorCode) {
                // A failure that is not a 503 and has no error code shows nothing.
                null -> Unit
                ChatErrorResponse.ErrorCode.OutdatedVersion -> showMessage(AppStrings.errorOutdatedVersion)
                ChatErrorResponse.ErrorCode.Unauthorized -> {
                    // Drop the session, then send the user back to the login page.
                    val lifecycleOwner = activity as? LifecycleOwner
                    // Without a LifecycleOwner there is no scope, so the session is not dropped
                    // and no navigation happens.
                    if (lifecycleOwner != null) {
                        // Every emission of the kick-out flow posts the login intent, but only the
                        // first one navigates, because the observer then removes itself. The
                        // collection is cancelled with the activity's lifecycleScope.
                        kickOutUseCase.execute(Unit)
                            .onEach {
                                postNavigation(EntranceActivity.createIntent(activity, EntranceActivity.StartPage.LOGIN, true))
                            }
                            .launchIn(lifecycleOwner.lifecycleScope)
                    }
                }
                else -> {
                    // The consumer is asked only for codes not handled above. Returning true
                    // suppresses the default dialog, and the default lambda returns false.
                    if (generalAlertConsumer(connection)) {
                        return
                    }
                    // Codes not listed here return early, so they show no dialog at all.
                    val messageRes = when (connection.errorCode) {
                        ChatErrorResponse.ErrorCode.DbUnknown, ChatErrorResponse.ErrorCode.Unknown -> {
                            AppStrings.errorUnknown
                        }
                        ChatErrorResponse.ErrorCode.DataInvalid -> {
                            AppStrings.errorDataInvalid
                        }
                        ChatErrorResponse.ErrorCode.DataExist -> {
                            AppStrings.errorDataExist
                        }
                        ChatErrorResponse.ErrorCode.Forbidden -> {
                            AppStrings.errorForbidden
                        }

                        is ChatErrorResponse.ErrorCode.ParamInvalid.Body,
                        is ChatErrorResponse.ErrorCode.ParamInvalid.Query,
                        is ChatErrorResponse.ErrorCode.ParamInvalid.Url -> {
                            AppStrings.errorParamInvalid
                        }
                        else -> return
                    }
                    // The message is empty, so the dialog shows only the title text.
                    postDialog(activity.getString(messageRes), "")
                }
            }
        }
    }

    /**
     * For example, showMessage(AppStrings.errorUnknown) shows a dialog titled with that string and
     * an empty body.
     */
    fun showMessage(@StringRes titleResId: Int, message: String = "") = postDialog(activity.getString(titleResId), message)

    fun postDialog(title: String, message: String) {
        dialogLiveData.value = SingleEvent(title to message)
    }

    /**
     * Resolves the string resource and hands it to postMessage, so the same null-versus-empty
     * detail rule applies.
     */
    fun showMessageResource(@StringRes messageResId: Int, detail: String?) = postMessage(activity.getString(messageResId), detail)

    fun postMessage(message: String, detail: String?) {
        // The toast appends the detail on a new line, so an empty detail still adds a trailing
        // line break; a null detail adds nothing.
        messageLiveData.value = SingleEvent(message to detail)
    }

    /**
     * Triggers the one-shot navigation observer; only the first posted intent is started.
     */
    fun postNavigation(intent: Intent) {
        navigationLiveData.value = SingleEvent(intent)
    }

    /**
     * A connection failure goes through handleConnectionError with the caller's consumer; any
     * other failure (bad network, timeout, unexpected) shows the unknown-error dialog.
     */
    fun showFailure(
        failure: ChatFailure,
        generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean = { false }
    ) {
        if (failure is ChatFailure.ConnectionFailure) handleConnectionError(failure, generalAlertConsumer)
        else showMessage(AppStrings.errorUnknown)
    }

    /**
     * This method and the next three are aliases that pass the failure and consumer straight to
     * showFailure.
     */
    fun showChatFailure(
        failure: ChatFailure,
        generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean = { false }
    ) = showFailure(failure, generalAlertConsumer)

    fun handleChatFailure(
        failure: ChatFailure,
        generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean = { false }
    ) = showFailure(failure, generalAlertConsumer)

    fun handleFailure(
        failure: ChatFailure,
        generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean = { false }
    ) = showFailure(failure, generalAlertConsumer)

    fun showError(
        failure: ChatFailure,
        generalAlertConsumer: (ChatFailure.ConnectionFailure) -> Boolean = { false }
    ) = showFailure(failure, generalAlertConsumer)

    /**
     * Uses the default consumer, so no caller hook can suppress the default dialog.
     */
    fun showAlert(failure: ChatFailure) = showFailure(failure)

    /**
     * Calls handleConnectionError with the default consumer; any 503 or known error code is still
     * handled in full.
     */
    fun handleError(connection: ChatFailure.ConnectionFailure) = handleConnectionError(connection)
}
