/*
 * Lists the members of a group who can be blacklisted and adds the selected ones to that group's
 * blacklist. The constructor subscribes to the candidate flow in viewModelScope and passes each
 * successful list to groupAndPublish, which converts items with mapItem. addToGroupBlacklist sends
 * selectedUserIds with the same group id, wraps the request in the delegate's start and completion
 * hooks, and reports the outcome. The result is reported either through the loading stream or
 * through connection-error handling.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.group.AddToGroupBlacklistUseCase
import app.pelbebex.core.domain.group.ObservableGroupBlacklistCandidateListUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.candidate.users.CandidateBaseViewModel
import app.contacts.picker.candidate.CandidateUncategorized
import app.logging.AppLogger
import app.result.Result2
import app.result.SingleEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class GroupBlacklistSelectMembersViewModel : CandidateBaseViewModel<TransceiverUserRolePair> {
    private val addToGroupBlacklistUseCase: AddToGroupBlacklistUseCase
    private val viewInteractionDelegate: ViewInteractionDelegate
    val savedStateHandle: SavedStateHandle
    /**
     * The mutable source behind loading; only this class writes to it, and the UI reads it through
     * loading.
     */
    private val mutableLoading: MutableStateFlow<SingleEvent<Boolean>>
    val loading: LiveData<SingleEvent<Boolean>>

    constructor(
        observableGroupBlacklistCandidateListUseCase: ObservableGroupBlacklistCandidateListUseCase,
        addToGroupBlacklistUseCase: AddToGroupBlacklistUseCase,
        viewInteractionDelegate: ViewInteractionDelegate,
        savedStateHandle: SavedStateHandle,
        application: Application
    ) : super(application) {
        this.addToGroupBlacklistUseCase = addToGroupBlacklistUseCase
        this.viewInteractionDelegate = viewInteractionDelegate
        this.savedStateHandle = savedStateHandle
        // The stream starts at SingleEvent(false), so observers see a false event before any add
        // succeeds.
        val flow =
            MutableStateFlow(SingleEvent(false))
        mutableLoading = flow
        loading = flow.asLiveData()
        // The group id comes from getGroupId in GroupBlacklistSelectMembersFragment's scope, the
        // same call addToGroupBlacklist uses. An Error result does nothing, so the last published
        // list stays on screen.
        observableGroupBlacklistCandidateListUseCase(
            with(GroupBlacklistSelectMembersFragment) { getGroupId() }
        ).onEach { result: Result2<List<TransceiverUserRolePair>> ->
            when (result) {
                is Result2.Error -> {
                }

                is Result2.Success -> {
                    val groupMemberList: List<TransceiverUserRolePair> = result.data
                    // The list goes to groupAndPublish together with an empty second list.
                    this.groupAndPublish(groupMemberList, emptyList())
                }
            }
        }.launchIn(
            viewModelScope
        )
    }

    fun addToGroupBlacklist() {
        addToGroupBlacklistUseCase(
            AddToGroupBlacklistUseCase.Parameters(
                with(GroupBlacklistSelectMembersFragment) { getGroupId() }, selectedUserIds
            )
        ).onStart {
            // releaseViewModel runs before the request starts, and clearViewModel runs when the
            // flow finishes, whether it succeeds or fails.
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach { result: Result2<Unit> ->
            when (result) {
                is Result2.Error -> {
                    // Walk the cause chain looking for a connection failure
                    var throwable1: Throwable? = result.exception
                    // Each cause is checked in turn. For example, if a wrapper's cause is a
                    // ChatApiException with ConnectionFailure, it is handled on the second pass.
                    // Any other error ends the loop with no UI reaction.
                    while (throwable1 != null) {
                        if (throwable1 is ChatApiException) {
                            val chatFailure = throwable1.errorStatus
                            if (chatFailure is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(chatFailure)
                                AppLogger.log(chatFailure.message)
                                break
                            }
                        }
                        throwable1 = throwable1.cause
                    }
                }

                is Result2.Success -> mutableLoading.value = SingleEvent(true)
            }
        }.launchIn(
            viewModelScope
        )
    }

    /**
     * The userId, displayName and displayAvatar are copied from transceiverEntity. The role half
     * of the pair is not used.
     */
    override fun mapItem(input: TransceiverUserRolePair): CandidateUncategorized {
        return CandidateUncategorized(
            input.transceiverEntity.userId,
            input.transceiverEntity.displayName,
            input.transceiverEntity.displayAvatar
        )
    }
}
