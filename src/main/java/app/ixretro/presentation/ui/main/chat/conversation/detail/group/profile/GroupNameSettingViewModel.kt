/*
 * Runs the group rename for GroupNameSettingFragment. modifyGroupName reads the group id from
 * savedStateHandle through the fragment's companion extension and collects the update use case's
 * flow in viewModelScope. It posts a SingleEvent on success, which the fragment observes to close
 * itself. The alert delegate is called when the flow starts, when it throws and when it completes.
 * Result errors are scanned twice along the cause chain, once for a connection failure and once
 * for an unexpected failure.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2 as Result
import app.result.SingleEvent
import app.logging.AppLogger

/**
 * savedStateHandle is public because the fragment's companion extensions read the group id and
 * name from it.
 */
class GroupNameSettingViewModel(
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The mutable backing field stays private, and only the read-only LiveData is exposed to the
     * fragment.
     */
    private val _result = MutableLiveData<SingleEvent<Unit>>()
    val result: LiveData<SingleEvent<Unit>>
        get() = _result

    /**
     * Each call starts its own collection. Nothing here cancels a collection started by an earlier
     * call.
     */
    fun modifyGroupName(newGroupName: String) {
        // with(GroupNameSettingFragment) brings the companion's getGroupId extension into scope.
        // It throws if the id argument is missing.
        val groupId = with(GroupNameSettingFragment) { getGroupId() }
        val params = UpdateGroupUseCase.Parameters(
            groupId = groupId,
            displayTitle = newGroupName
        )

        updateGroupUseCase(params)
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }
            .catch {
                // The thrown exception is dropped here. The flow then completes normally, so
                // onCompletion also runs and clearViewModel is called a second time.
                viewInteractionDelegate.clearViewModel()
            }
            .onEach { result ->
                when (result) {
                    is Result.Success<*> -> _result.value = SingleEvent(Unit)
                    is Result.Error -> {
                        // Walk the cause chain for the first API failure of each kind
                        var cause: Throwable? = result.exception
                        // Example: a ChatApiException with an UnexpectedFailure that wraps another
                        // ChatApiException with a ConnectionFailure. This pass reports the inner
                        // one, and the next pass logs the outer one.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(connection = failure)
                                    AppLogger.exceptionLog(failure.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                        // The walk restarts from the top because the first pass left cause at its
                        // match or at null.
                        cause = result.exception
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.UnexpectedFailure) {
                                    AppLogger.unexpectedLog(failure.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }
}
