/*
 * Backs the chat list page. It turns observed groups into chat items, runs searches, opens
 * conversations, syncs contacts and create-group permission, toggles mute, adds direct groups,
 * deletes messages, and tracks the open swipe row. Each use case returns a flow that is launched
 * in viewModelScope and writes into a private MutableLiveData, which is exposed read-only;
 * one-shot results are wrapped in SingleEvent. Conversation navigation is gated by _blocked, which
 * a non-recall contact sync holds true while it runs. Mute, add-direct-group and delete errors
 * walk the exception cause chain and pass any chat API connection failure to the delegate.
 */
package app.ixretro.presentation.ui.main.chat

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.chat.api.errors.ChatFailure
import app.chat.list.ChatItem
import app.chat.list.ChatPagePopMenusItem as ChatPopMenuItem
import app.chat.list.ChatSearch
import app.chat.list.SearchResultItem
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.network.ObserveNetworkRecoveredUseCase
import app.pelbebex.core.domain.user.ObserveCreateGroupPermissionUseCase
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.pelbebex.core.domain.user.SyncCreateGroupPermissionUseCase
import app.pelbebex.prefs.AppPreferences
import app.ixretro.chat.messagetype.switchmap.ChatMenuItemsProvider
import app.ixretro.chat.messagetype.switchmap.GroupsToChatItemsMapper
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import app.logging.AppLogger
import app.result.Result2.Error
import app.result.Result2.Success
import app.result.SingleEvent
import app.result.dataOrNull
import app.widget.drag.ViewDragListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Also serves as the ViewDragListener for list rows, so rows report drag starts here.
 */
class ChatPageViewModel(
    observeGroupsUseCase: ObserveGroupsUseCase,
    private val syncContactsUseCase: SyncContactsUseCase,
    private val getSearchUserGroupMessageUseCase: GetSearchUserGroupMessageUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val deleteGroupMessageUseCase: DeleteGroupMessageUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val addDirectGroupUseCase: AddDirectGroupUseCase,
    private val groupsToChatItemsMapper: GroupsToChatItemsMapper,
    private val chatPageMenuItemsMapper: ChatMenuItemsProvider,
    private val syncCreateGroupPermissionUseCase: SyncCreateGroupPermissionUseCase,
    observeCreateGroupPermissionUseCase: ObserveCreateGroupPermissionUseCase,
    observeNetworkRecoveredUseCase: ObserveNetworkRecoveredUseCase,
    pelbeBexPreferenceFeature: AppPreferences,
    application: Application
) : AndroidViewModel(application), ViewDragListener {

    /**
     * Only updated on Success, so an Error emission leaves the last shown list in place.
     */
    private val _chatItems = MutableLiveData<List<ChatItem>>()
    val chatItemsLive get() = _chatItems as LiveData<List<ChatItem>>
    /**
     * Starts false, so conversation events pass straight through until a contact sync sets it
     * true.
     */
    private val _blocked = MutableLiveData(false)

    private val _conversationPageEvent =
        MutableLiveData<SingleEvent<ConversationFragment.RequiredBundle>>()

    /**
     * Emits the latest page event only while not blocked, and never the same event instance twice.
     * Example: openConversation during a sync stores the event but emits nothing; when _blocked
     * turns false, the first source sees the pending event and emits it. Later toggles of _blocked
     * do not re-emit it, because lastEvent matches by identity.
     */
    val conversationPageEventLive: LiveData<SingleEvent<ConversationFragment.RequiredBundle>> =
        MediatorLiveData<SingleEvent<ConversationFragment.RequiredBundle>>().apply {
            var lastEvent: SingleEvent<ConversationFragment.RequiredBundle>? = null

            addSource(_blocked) {
                // An unblock with no pending request emits nothing.
                val pageEvent = _conversationPageEvent.value ?: return@addSource

                if (!it && pageEvent !== lastEvent) {
                    value = pageEvent
                    lastEvent = pageEvent
                }
            }

            addSource(_conversationPageEvent) {
                val block = _blocked.value ?: return@addSource
                val pageEvent = it

                if (!block && pageEvent !== lastEvent) {
                    value = pageEvent
                    lastEvent = pageEvent
                }
            }
        }

    private val _searchResults = MutableLiveData<SingleEvent<List<SearchResultItem>>>()
    val searchResultsLive get() = _searchResults as LiveData<SingleEvent<List<SearchResultItem>>>

    private val _query = MutableLiveData<String>()

    private val _directGroupId = MutableLiveData<SingleEvent<String>>()
    val directGroupIdLive: LiveData<SingleEvent<String>> = _directGroupId.asLiveData()

    private val _blockedEvent = MutableLiveData<SingleEvent<Boolean>>()
    val blockedEventLive: LiveData<SingleEvent<Boolean>> = _blockedEvent.asLiveData()

    /**
     * Remembers the layout and child from the last drag start, so the next drag on another layout
     * can close this one.
     */
    private val _viewDragLayoutPair = MutableLiveData<Pair<ViewDragLayout, View>>()

    private val _menuItems: MutableLiveData<List<ChatPopMenuItem>> = MutableLiveData()
    val menuItemsLive: LiveData<List<ChatPopMenuItem>> = _menuItems.asLiveData()

    /**
     * Carries -1L when the recovery flow emits a result without data.
     */
    private val _connectionRecoveredTime = MutableLiveData<SingleEvent<Long>>()
    val connectionRecoveredTimeLive: LiveData<SingleEvent<Long>>
        get() = _connectionRecoveredTime

    /**
     * Holds the running search so a new query can cancel it, which stops results of an older query
     * from overwriting newer ones.
     */
    private var queryJob: Job? = null
    private var createGroupPermissionJob: Job? = null

    init {
        Transformations.distinctUntilChanged(_query)

        observeGroups(observeGroupsUseCase)
        observeConnectionRecoveredState(observeNetworkRecoveredUseCase)
        // The flag is read before it is cleared, so only the first ViewModel built while the
        // preference is still true publishes true; later ones publish false.
        _blockedEvent.value = SingleEvent(pelbeBexPreferenceFeature.isFirstTimeOpenApp)
        pelbeBexPreferenceFeature.isFirstTimeOpenApp = false
        observeCreateGroupPermission(observeCreateGroupPermissionUseCase)
    }

    private fun observeConnectionRecoveredState(observeNetworkRecoveredUseCase: ObserveNetworkRecoveredUseCase) {
        observeNetworkRecoveredUseCase(Unit)
            .map { it.dataOrNull() ?: -1L }
            .onEach {
                _connectionRecoveredTime.value = SingleEvent(it)
            }
            .launchIn(viewModelScope)
    }

    private fun observeCreateGroupPermission(observeCrateGroupPermissionUseCase: ObserveCreateGroupPermissionUseCase) {
        observeCrateGroupPermissionUseCase(Unit)
            .onEach {
                if (it is Success) {
                    // The menu is rebuilt from the permission data on each Success; failures keep
                    // the previous menu.
                    _menuItems.value = chatPageMenuItemsMapper.getMenuItems(it.data)
                }
            }.launchIn(viewModelScope)
    }

    private fun observeGroups(observeGroupsUseCase: ObserveGroupsUseCase) {
        observeGroupsUseCase(Unit)
            .map {
                when (it) {
                    is Success -> Success(groupsToChatItemsMapper.map(it.data))
                    is Error -> it
                }
            }
            .flowOn(Dispatchers.Default)
            .onEach {
                // The second flowOn runs this step on Main, which setting LiveData.value requires.
                if (it is Success) {
                    _chatItems.value = it.data
                }
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    /**
     * queryString and messageId may be null and are passed to the bundle unchanged; delivery
     * depends on the _blocked gate above.
     */
    fun openConversation(groupId: String, queryString: String?, messageId: String?) {
        _conversationPageEvent.value =
            SingleEvent(ConversationFragment.RequiredBundle(groupId, queryString, messageId))
    }

    fun onQuery(query: String) {
        // Cancelling first means each keystroke replaces the previous search instead of running
        // alongside it.
        queryJob?.cancel()
        queryJob = getSearchUserGroupMessageUseCase(query)
            .onEach {
                // Non-success emissions are dropped, so the previous results stay visible.
                if (it !is Success) {
                    return@onEach
                }

                val response = it.data

                // The raw user, group and message lists are ranked or filtered against the same
                // query, then wrapped so the observer consumes each result once.
                _searchResults.value = SingleEvent(
                    ChatSearch.search(
                        query,
                        response.usersSearch,
                        response.groupSearch,
                        response.messageSearch
                    )
                )
            }.launchIn(viewModelScope)
    }

    /**
     * With recall true the sync runs silently, with no delegate calls and no blocking. With recall
     * false, navigation is blocked from start to completion. onCompletion also runs on error or
     * cancellation, so the gate is always released.
     */
    fun syncContacts(recall: Boolean) {
        syncContactsUseCase(Unit)
            .onStart {
                if (!recall) {
                    viewInteractionDelegate.releaseViewModel()
                    _blocked.value = true
                }
            }
            .onCompletion {
                if (!recall) {
                    viewInteractionDelegate.clearViewModel()
                    _blocked.value = false
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Cancels any sync still running before starting a new one. Its emissions are not read here;
     * new permissions arrive through observeCreateGroupPermission.
     */
    fun syncCreateGroupPermission() {
        createGroupPermissionJob?.cancel()
        createGroupPermissionJob = syncCreateGroupPermissionUseCase(Unit).launchIn(viewModelScope)
    }

    /**
     * Sends the opposite of the current state, so an item with isMute true is sent with muted =
     * false.
     */
    fun updateGroupNotifyStatus(chatItem: ChatItem) {
        updateGroupUseCase(
            UpdateGroupUseCase.Parameters(
                groupId = chatItem.id,
                muted = !chatItem.isMute
            )
        ).onStart {
            // releaseViewModel at start and clearViewModel at completion bracket the request for
            // the delegate, whether it ends normally or not.
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            when (it) {
                is Error -> {
                    // Walk the cause chain for a connection failure reported by the chat API
                    var cause: Throwable? = it.exception
                    // Checks the exception and then each of its causes. The first ChatApiException
                    // whose status is a ConnectionFailure is shown and logged once, and the loop
                    // stops. Errors without such a cause end silently.
                    while (cause != null) {
                        val status = (cause as? ChatApiException)?.errorStatus
                        if (status is ChatFailure.ConnectionFailure) {
                            viewInteractionDelegate.handleConnectionError(status)
                            AppLogger.log(status.message)
                            break
                        }
                        cause = cause.cause
                    }
                }
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    fun addDirectGroup(userId: String) {
        addDirectGroupUseCase(AddDirectGroupUseCase.Parameters(userId))
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }
            .onCompletion {
                viewInteractionDelegate.clearViewModel()
            }
            .onEach {
                when (it) {
                    is Success -> {
                        // The id of the new or returned group is published once, for the page to
                        // navigate to.
                        _directGroupId.value = SingleEvent(it.data.id)
                    }

                    is Error -> {
                        // Walk the cause chain for a connection failure reported by the chat API
                        var cause: Throwable? = it.exception
                        // Same cause-chain walk as in updateGroupNotifyStatus.
                        while (cause != null) {
                            val status = (cause as? ChatApiException)?.errorStatus
                            if (status is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(status)
                                AppLogger.log(status.message)
                                break
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Always deletes for everyone. Unlike the other actions, this does not bracket the request
     * with delegate calls.
     */
    fun deleteGroupMessage(id: String) {
        deleteGroupMessageUseCase(
            DeleteGroupMessageUseCase.Parameters(
                id,
                DeleteGroupMessageUseCase.Parameters.Action.DeleteForEveryone
            )
        )
            .onStart {
                // Waits 300 ms before the request starts.
                delay(300)
            }
            .onEach {
                when (it) {
                    is Error -> {
                        // Walk the cause chain for a connection failure reported by the chat API
                        var cause: Throwable? = it.exception
                        while (cause != null) {
                            val status = (cause as? ChatApiException)?.errorStatus
                            if (status is ChatFailure.ConnectionFailure) {
                                // Unlike the other error paths, this also passes a consumer built
                                // from the use case, the delegate and the same DeleteForEveryone
                                // action.
                                viewInteractionDelegate.handleConnectionError(
                                    status,
                                    deleteGroupMessageUseCase.provideGeneralAlertConsumer(
                                        viewInteractionDelegate,
                                        DeleteGroupMessageUseCase.Parameters.Action.DeleteForEveryone
                                    )
                                )

                                AppLogger.log(status.message)
                                break
                            }
                            cause = cause.cause
                        }
                    }
                    else -> Unit
                }
            }.launchIn(viewModelScope)
    }

    /**
     * ViewDragListener methods
     */

    override fun onDragStart(viewDragLayout: ViewDragLayout, child: View) {
        // If a different layout was dragged last, it is closed with the new child's id before the
        // new pair is recorded. A repeat drag on the same layout closes nothing.
        val lastEventValue = _viewDragLayoutPair.value
        lastEventValue?.let {
            if (lastEventValue.first != viewDragLayout) lastEventValue.first.close(child.id)
        }
        _viewDragLayoutPair.value = Pair(viewDragLayout, child)
    }

    /**
     * Does nothing, so the recorded pair stays until the next drag start replaces it.
     */
    override fun onDragEnd(viewDragLayout: ViewDragLayout, child: View) {
    }
}
