/*
 * Supplies the account-safety screen with the current user and a one-shot logout signal, both
 * exposed as read-only LiveData. The user flow is collected from construction until viewModelScope
 * is cancelled, and each logout() call starts a separate collection of the logout flow. Success
 * results feed the LiveData. Failures either go to the alert delegate as a connection error or are
 * dropped.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.entity.UserEntity
import app.pelbebex.core.domain.session.LogoutUseCase
import app.pelbebex.core.domain.user.ObserveUserMeUseCase
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.asLiveData
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.logging.AppLogger

class AccountSafeViewModel(
    observeUserMeUseCase: ObserveUserMeUseCase,
    private val viewInteractionDelegate: AlertViewDelegate,
    private val logoutUseCase: LogoutUseCase,
) : ViewModel() {
    /**
     * Holds the last successful user; an error result leaves it unchanged.
     */
    private val _userEntity = MutableLiveData<UserEntity>()
    val userEntity = _userEntity.asLiveData()

    /**
     * Gets a fresh SingleEvent for every successful logout; the fragment reacts to it by leaving
     * the screen.
     */
    private val _logoutResult = MutableLiveData<SingleEvent<Unit>>()
    val logoutEvent = _logoutResult.asLiveData()

    init {
        observeUserMeUseCase.invoke(Unit).onEach { result ->
            when (result) {
                is Result.Success -> {
                    // Assigning value must happen on the main thread, and viewModelScope runs on
                    // the main dispatcher, which meets that rule.
                    _userEntity.value = result.data
                }
                is Result.Error -> {
                }
            }
        }.launchIn(viewModelScope)
    }

    fun logout() {
        // Collection starts at once in viewModelScope and ends when the flow completes or the
        // ViewModel is cleared.
        logoutUseCase.invoke(Unit)
            .onEach {
                when (it) {
                    is Result.Success -> {
                        _logoutResult.value = SingleEvent(Unit)
                    }
                    is Result.Error -> {
                        // Report the first connection failure found along the cause chain
                        var cause: Throwable? = it.exception
                        while (cause != null) {
                            // A ChatApiException whose status is not a connection failure does not
                            // stop the walk; the loop goes on into its own cause. For example,
                            // with a wrapper around a ChatApiException carrying ConnectionFailure,
                            // the first pass fails the check and the second pass reports the error
                            // and breaks. If nothing matches, the loop ends at a null cause and
                            // the error gets no UI response.
                            if (cause is ChatApiException) {
                                val error = cause.errorStatus
                                if (error is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(error)
                                    AppLogger.log(message = error.message)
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
