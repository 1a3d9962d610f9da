/*
 * Loads the friends who can be invited to a group and hands them to the candidate base class, then
 * sends the current selection as a group invitation. Both calls get the group id through the
 * GroupAddMembersFragment scope. The invite flow brackets its work with the delegate:
 * releaseViewModel when it starts and clearViewModel when it ends. A successful invite emits a
 * true progress event. A failed one is reported only if a chat connection failure sits somewhere
 * in its cause chain.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.add

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.api.errors.ChatFailure
import app.chat.entity.UserEntity
import app.pelbebex.core.domain.group.GetFriendsToInviteGroupMembersUseCase
import app.pelbebex.core.domain.group.InviteGroupMembersUseCase
import app.candidate.users.CandidateBaseViewModel
import app.contacts.picker.candidate.CandidateUncategorized
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger

class GroupAddMembersViewModel(
    private val getFriendsOfGroupAddMembersUseCase: GetFriendsToInviteGroupMembersUseCase,
    private val inviteGroupMembersUseCase: InviteGroupMembersUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle,
    application: Application
) : CandidateBaseViewModel<UserEntity>(application) {

    /**
     * Starts as an event holding false, and only a successful invite replaces it with an event
     * holding true.
     */
    private val progressState = MutableStateFlow(SingleEvent(false))
    val progressLiveData: LiveData<SingleEvent<Boolean>> = progressState.asLiveData()

    init {
        // Loading begins as soon as the view model is built and runs in viewModelScope. Error
        // results are dropped, so a failed load leaves the candidate list as it was.
        getFriendsOfGroupAddMembersUseCase(with(GroupAddMembersFragment) { getGroupId() })
            .onEach {
                when (it) {
                    is Result.Success -> {
                        val result = it.data
                        // Passes the full friend list together with existsIdsMap to the base
                        // class, which groups and publishes them.
                        groupAndPublish(result.allFriends, result.existsIdsMap)
                    }
                    is Result.Error -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    override fun mapItem(item: UserEntity): CandidateUncategorized =
        CandidateUncategorized(item.userId, item.nickname, item.avatarThumbnail)

    /**
     * Sends whatever selectedUserIds holds at call time. Each call launches a separate flow, so
     * repeated taps start separate invite requests.
     */
    fun inviteMembers() {
        inviteGroupMembersUseCase(
            InviteGroupMembersUseCase.Parameters(
                with(GroupAddMembersFragment) { getGroupId() },
                selectedUserIds
            )
        ).onStart { viewInteractionDelegate.releaseViewModel() }
            .catch {
                // Once catch swallows an upstream exception, the flow completes normally, so
                // onCompletion below runs too and clearViewModel is reached a second time.
                viewInteractionDelegate.clearViewModel()
            }
            .onEach {
                when (it) {
                    is Result.Success -> progressState.emit(SingleEvent(true))

                    is Result.Error -> {
                        // Walk the cause chain until a chat API connection failure is found
                        var cause: Throwable? = it.exception
                        // Example: if the exception is a wrapper whose cause is a ChatApiException
                        // carrying ConnectionFailure, the first pass fails the check, cause moves
                        // one level down, and the second pass reports it. A chain with no such
                        // failure ends at null with nothing shown.
                        while (cause != null) {
                            if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(
                                    cause.errorStatus as ChatFailure.ConnectionFailure
                                )
                                AppLogger.log(cause.errorStatus.message)
                                // Only the first matching failure in the chain is handled and
                                // logged.
                                break
                            }
                            cause = cause.cause
                        }
                    }
                }
            }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }
}
