/*
 * Renames the current user and mirrors that user into LiveData for the screen. The init block
 * collects the observed user into user for as long as viewModelScope lives. modifyNickname runs
 * the rename; on a non-error result it reloads the user through fetchMeUseCase and then posts a
 * one-shot event to modified. Each error result has its cause chain checked twice: once to show an
 * alert and once to log an error.
 */
package app.ixretro.presentation.ui.main.personal.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.chat.api.errors.ChatFailure
import app.chat.entity.UserEntity
import app.logging.AppLogger
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.core.domain.user.ModifyNicknameUseCase
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 프로필 변경 기능
 */
class ProfileModifyNicknameViewModel(
    observeUserMeUseCase : ObserveUserMeUseCase,
    private val modifyNicknameUseCase : ModifyNicknameUseCase,
    private val fetchMeUseCase : FetchMeUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    savedStateHandle : SavedStateHandle
) : ViewModel() {

    /**
     * Written only by the init collection; Error results from the observer leave the last posted
     * user in place.
     */
    private val mutableUser = MutableLiveData<UserEntity>()
    val user : LiveData<UserEntity> = mutableUser.asLiveData()

    /**
     * Only ever posts SingleEvent(true); a failed rename posts nothing here.
     */
    private val mutableModified = MutableLiveData<SingleEvent<Boolean>>()
    val modified: LiveData<SingleEvent<Boolean>> = mutableModified.asLiveData()

    init {
        // Error results are passed through unchanged but nothing reads them, so observer failures
        // are silently dropped.
        observeUserMeUseCase(Unit)
            .map { result ->
                when (result) {
                    is Result.Success -> {
                        mutableUser.postValue(result.data)
                        Result.Success(Unit)
                    }
                    is Result.Error -> result
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each call starts a new, independent collection in viewModelScope; an earlier call still in
     * flight is not cancelled.
     */
    fun modifyNickname(newNickname : String) {
        // onStart and onCompletion wrap the whole chain, including the fetchMe reload, and
        // onCompletion also runs on failure or cancellation.
        modifyNicknameUseCase(newNickname)
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .flatMapMerge { result ->
                when(result) {
                    is Result.Error -> flowOf(result)
                    // reload the current user, then pass the modify result on
                    else -> fetchMeUseCase(Unit)
                        .map { result }
                }
            }
            .onEach { result ->
                when (result) {
                    // 성공
                    is Result.Success -> mutableModified.postValue(SingleEvent(true))
                    is Result.Error -> {
                        val exception = result.exception

                        // first ChatApiException in the cause chain carrying an alert failure
                        var cause: Throwable? = exception
                        // Walks exception, then its cause, and so on until the chain ends. For
                        // example, with a plain exception wrapping a ChatApiException whose status
                        // is ConnectionFailure, the outer one is skipped and the inner one shows
                        // the alert.
                        while (cause != null) {
                            val failure = (cause as? ChatApiException)?.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.showAlert(failure)
                                AppLogger.debug(failure.message)
                                break
                            }
                            cause = cause.cause
                        }

                        // first ChatApiException in the cause chain carrying a report failure
                        cause = exception
                        while (cause != null) {
                            val failure = (cause as? ChatApiException)?.errorStatus
                            if (failure is ChatFailure.UnexpectedFailure) {
                                AppLogger.error(failure.message)
                                break
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

}
