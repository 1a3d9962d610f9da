/*
 * Backs a notification-settings screen: it loads the user's four notification flags, exposes them
 * as LiveData and sends each switch change to the server. getUserNotifyStatus must run first,
 * because every setter and the rollback do nothing until notifyStatus holds a value. A setter
 * first writes the new flag at once, then posts the whole status. On success the voice and
 * vibration flags are saved to preferences; on any error the flag at that position is flipped
 * back. Connection failures also emit the triggering switch through switchState and are passed to
 * the alert delegate.
 */
package app.ixretro.presentation.ui.main.personal.notify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.dto.request.PostNotify
import app.pelbebex.core.data.api.dto.response.User
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.core.domain.user.UpdateNotifyUseCase
import app.pelbebex.prefs.AppPreferences
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import com.google.android.material.switchmaterial.SwitchMaterial
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class NotifyViewModel(
    private val updateUpdateNotifyUseCase: UpdateNotifyUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val pelbeBexPreferenceFeature: AppPreferences,
    private val fetchMeUseCase: FetchMeUseCase
) : ViewModel() {

    /** Holds the switch weakly, so a pending or handled event keeps no view of a closed screen alive. */
    private val mutableSwitchState = MutableLiveData<SingleEvent<WeakReference<SwitchMaterial>>>()
    /**
     * A value is set only when an update fails with a connection failure, and carries the switch
     * that started that update.
     */
    val switchState: LiveData<SingleEvent<WeakReference<SwitchMaterial>>> = mutableSwitchState

    private val mutableNotifyStatus = MutableLiveData<NotifyStatus>()
    /**
     * distinctUntilChanged compares NotifyStatus by data-class equality, so writing an equal
     * status, for example a setter passing the value the flag already has, emits nothing to
     * observers.
     */
    val notifyStatus: LiveData<NotifyStatus> = mutableNotifyStatus.distinctUntilChanged()

    /**
     * Loads the current user and publishes its flags; the delegate is called in onStart before the
     * request and in onCompletion after it, including when the flow ends with an error.
     */
    fun getUserNotifyStatus() {
        fetchMeUseCase(Unit)
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val user = result.data
                        mutableNotifyStatus.value = user.toNotifyStatus()
                    }
                    is Result.Error -> {
                        // expected error, searched along the cause chain.
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>().apply {
                                // The chain is walked from the outer exception inward. The first
                                // ChatApiException carrying a ConnectionFailure is reported and
                                // logged, and return@apply ends the walk, so nested wrappers of
                                // the same failure are not reported twice.
                                forEach {
                                    when (val failure = it.errorStatus) {
                                        is ChatFailure.ConnectionFailure -> {
                                            viewInteractionDelegate.handleConnectionError(
                                                failure,
                                                fetchMeUseCase.provideGeneralAlertConsumer()
                                            )
                                            AppLogger.logError(failure.message)
                                            return@apply
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        // unexpected error, searched along the cause chain.
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>().apply {
                                // A second walk over the same chain logs only the first
                                // UnexpectedFailure's wrapped exception; errors of other kinds are
                                // neither shown nor logged here.
                                forEach {
                                    when (val exception = it.errorStatus) {
                                        is ChatFailure.UnexpectedFailure -> {
                                            AppLogger.logException(exception.exception)
                                            return@apply
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    /**
     * Reverts a failed update by negating the flag at position, using the numbering the setters
     * pass: 0 newMessage, 1 messageContent, 2 voice, 3 vibration. For example, a failed
     * setVoice(sw, true) leaves voice true, and this turns it back to false. Does nothing while no
     * status is loaded.
     */
    private fun applyPosition(position: Int) {
        mutableNotifyStatus.value?.also { status ->
            mutableNotifyStatus.value = when (position) {
                0 -> status.copy(newMessage = !status.newMessage)
                1 -> status.copy(messageContent = !status.messageContent)
                2 -> status.copy(voice = !status.voice)
                3 -> status.copy(vibration = !status.vibration)
                else -> throw IllegalArgumentException("invalid $position")
            }
        }
    }

    /**
     * Like the other three setters, this writes the flag before the request so the screen shows it
     * at once; with no loaded status, both the write and the request are skipped.
     */
    fun setNewNotify(swBtn: SwitchMaterial, newNotifyChecked: Boolean) {
        mutableNotifyStatus.value?.apply {
            mutableNotifyStatus.value = copy(newMessage = newNotifyChecked)
            updateNotifyStatus(swBtn, 0)
        }
    }

    fun setHideContent(swBtn: SwitchMaterial, hideContent: Boolean) {
        mutableNotifyStatus.value?.apply {
            mutableNotifyStatus.value = copy(messageContent = hideContent)
            updateNotifyStatus(swBtn, 1)
        }
    }

    fun setVoice(swBtn: SwitchMaterial, voice: Boolean) {
        mutableNotifyStatus.value?.apply {
            mutableNotifyStatus.value = copy(voice = voice)
            updateNotifyStatus(swBtn, 2)
        }
    }

    fun setVibration(swBtn: SwitchMaterial, vibration: Boolean) {
        mutableNotifyStatus.value?.apply {
            mutableNotifyStatus.value = copy(vibration = vibration)
            updateNotifyStatus(swBtn, 3)
        }
    }

    /**
     * Posts the complete status, not only the changed flag, so the request reflects all four
     * switches as they stand when it is called.
     */
    private fun updateNotifyStatus(swBtn: SwitchMaterial, position: Int) {
        mutableNotifyStatus.value?.let { status ->
            updateUpdateNotifyUseCase(status.toPostNotify())
                .onStart { viewInteractionDelegate.releaseViewModel() }
                .onCompletion { viewInteractionDelegate.clearViewModel() }
                .onEach { result ->
                    when (result) {
                        is Result.Success -> {
                            // expected data.
                            val empty = result.data
                            // Only voice and vibration are kept locally, and only after the server
                            // has accepted them.
                            pelbeBexPreferenceFeature.userNotifyVoiceSetting = status.voice
                            pelbeBexPreferenceFeature.userNotifyVibrationSetting = status.vibration
                        }
                        is Result.Error -> {
                            // expected error, searched along the cause chain.
                            generateSequence<Throwable>(result.exception) { it.cause }
                                .filterIsInstance<ChatApiException>().apply {
                                    forEach {
                                        when (val failure = it.errorStatus) {
                                            is ChatFailure.ConnectionFailure -> {
                                                // Emits the switch that triggered the request so the
                                                // view flips it back before the rolled-back status
                                                // below sets the same value.
                                                mutableSwitchState.value =
                                                    (SingleEvent(WeakReference(swBtn)))
                                                viewInteractionDelegate.handleConnectionError(failure)
                                                AppLogger.logError(failure.message)
                                                return@apply
                                            }
                                            else -> Unit
                                        }
                                    }
                                }
                            // Runs for every Error, not only connection failures, so the
                            // optimistic flag is rolled back whenever the update fails.
                            applyPosition(position)
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * One flag per switch; equality of all four fields decides whether notifyStatus emits.
     */
    data class NotifyStatus(
        val newMessage: Boolean,
        val messageContent: Boolean,
        val voice: Boolean,
        val vibration: Boolean
    )

    /**
     * A server value of 1 means on; any other value, such as 2 or 0, maps to false.
     */
    private fun User.toNotifyStatus() = NotifyStatus(
        notify == 1,
        notifyDetail == 1,
        sound == 1,
        vibration == 1
    )

    /**
     * Encodes each flag as 1 for on and 2 for off; for example, voice true and vibration false
     * become 1 and 2.
     */
    private fun NotifyStatus.toPostNotify() = PostNotify(
        if (newMessage) 1 else 2,
        if (messageContent) 1 else 2,
        if (voice) 1 else 2,
        if (vibration) 1 else 2
    )
}
