/*
 * Drives a buddy list screen that shows cached groups and friends, a full-text search and
 * expandable friend and group sections. In init, two observing use cases write successful lists
 * into mldGroups and mldFriends, and friends and groups remap those lists into index items through
 * SuggestionBuilder. onQuery swaps in a new search collection, moves SearchUiState among Idle,
 * Empty and Results, and posts results as one-shot events. syncGroupsAndContacts runs one group
 * sync at a time and retries it after a successful contacts sync. Section states start as Expand
 * until loadLayoutStates copies the saved Boolean preferences; each toggle then writes both the
 * preference and the LiveData.
 */
package app.ixretro.presentation.ui.main.friend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.entity.GroupEntity
import app.chat.entity.GroupType
import app.chat.entity.UserEntity
import app.pelbebex.prefs.AppPreferences
import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase
import app.pelbebex.core.domain.user.ObserveFriendsUseCase
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase
import app.pelbebex.core.domain.user.SyncContactsUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.alerts.consumers.provideGeneralAlertConsumer
import app.ixretro.friend.buddylist.SuggestionBuilder
import app.friend.model.item.FriendListItem
import app.friend.model.item.IndexItem
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import app.logging.AppLogger

class BuddyListViewModel(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val syncBriefGroupsUseCase: SyncBriefGroupsUseCase,
    observeGroupsByTypeUseCase: ObserveGroupsByTypeUseCase,
    private val syncContactsUseCase: SyncContactsUseCase,
    observeFriendsUseCase: ObserveFriendsUseCase,
    private val pref: AppPreferences,
    private val getSearchUserGroupMessageUseCase: GetSearchUserGroupMessageUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Kept so syncGroupsAndContacts can tell whether a sync is still running and skip starting
     * another.
     */
    private var syncJob: Job? = null
    /**
     * Holds the current search collection; each onQuery cancels it, so results from an earlier,
     * slower query cannot overwrite a newer one.
     */
    private var searchJob: Job? = null

    private val mldFriends = MutableLiveData<List<UserEntity>>()

    /**
     * Recomputed from the raw entities whenever the friend observer in init writes mldFriends.
     */
    val friends: LiveData<List<IndexItem>> = Transformations.map(mldFriends) { usersEntityList ->
        SuggestionBuilder.userSuggestions(usersEntityList)
    }

    private val mldGroups = MutableLiveData<List<GroupEntity>>()

    val groups: LiveData<List<IndexItem>> = Transformations.map(mldGroups) { groupsEntityList ->
        SuggestionBuilder.groupSuggestions(groupsEntityList)
    }
    private val mldToast = MutableLiveData<SingleEvent<String>>()
    val toast: LiveData<SingleEvent<String>> = mldToast.asLiveData()

    /**
     * Starts as Expand, so the sections show expanded until loadLayoutStates applies the saved
     * preference.
     */
    private val mldGroupLayoutState = MutableLiveData<LayoutState>(LayoutState.Expand)

    private val mldFriendLayoutState = MutableLiveData<LayoutState>(LayoutState.Expand)

    private val mldSyncFinished = MutableLiveData<Unit>()
    val syncFinished: LiveData<Unit> = mldSyncFinished.asLiveData()

    private val mldSearchResults = MutableLiveData<SingleEvent<List<FriendListItem>>>()
    val searchResults: LiveData<SingleEvent<List<FriendListItem>>> = mldSearchResults.asLiveData()

    private val mldMessage = MutableLiveData<SingleEvent<String>>()
    val message: LiveData<SingleEvent<String>> = mldMessage.asLiveData()

    private val stateFlow = MutableStateFlow<SearchUiState>(SearchUiState.Idle)
    val state: LiveData<SearchUiState> = stateFlow.asLiveData()

    /**
     * Falls back to Expand when the LiveData holds no value, matching the default used in
     * toggleLayoutState.
     */
    val friendLayoutState: LayoutState
        get() = mldFriendLayoutState.value ?: LayoutState.Expand

    val groupLayoutState: LayoutState
        get() = mldGroupLayoutState.value ?: LayoutState.Expand

    val friendTag: String
        get() = TAG_FRIEND

    val groupTag: String
        get() = TAG_GROUP

    /**
     * Error results from both observers are ignored, so the last successful list stays on screen.
     */
    init {
        // Observe cached groups and friends.
        observeGroupsByTypeUseCase(GroupType.Multiple)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        mldGroups.value = result.data
                    }
                    is Result.Error -> {}
                }
            }
            .launchIn(viewModelScope)

        observeFriendsUseCase(Unit)
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        mldFriends.value = result.data
                    }
                    is Result.Error -> {}
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Preference stores Boolean value but function returns [LayoutState]
     */
    fun toLayoutState(prefLayoutState: Boolean) = if (prefLayoutState) {
        LayoutState.Expand
    } else {
        LayoutState.Collapse
    }

    /**
     * Load layout state from preference
     */
    fun loadLayoutStates() {
        // A stored true means expanded, so true becomes Expand and false becomes Collapse.
        mldGroupLayoutState.value = toLayoutState(pref.buddyGroupIsExpand)
        mldFriendLayoutState.value = toLayoutState(pref.buddyFriendIsExpand)
    }

    /**
     * Save layout preference by item tag
     */
    fun saveLayoutPreference(tagName: String, prefState: Boolean) {
        // Only an exact match with groupTag writes the group preference; any other string, such as
        // "friends", writes buddyFriendIsExpand.
        when (tagName) {
            groupTag -> pref.buddyGroupIsExpand = prefState
            else -> pref.buddyFriendIsExpand = prefState
        }
    }

    fun onQuery(query: String) {
        // Cancelling first means at most one search collection feeds stateFlow and
        // mldSearchResults at a time.
        searchJob?.cancel()
        searchJob = null

        // An empty query resets to Idle without calling the use case; the last results event is
        // left in mldSearchResults.
        if (query.isEmpty()) {
            reduceState { SearchUiState.Idle }
        } else {
            // Only Success emissions pass the filter, so a failed search leaves the state as it
            // was.
            searchJob = getSearchUserGroupMessageUseCase(query)
                .filterIsInstance<Result.Success<GetSearchUserGroupMessageUseCase.FromFtsQueryResult>>()
                .map { success -> success.data }
                .onEach { (users, groups, messages) ->
                    if (users.isEmpty() && groups.isEmpty()) {
                        reduceState { SearchUiState.Empty }
                    } else {
                        reduceState { SearchUiState.Results }
                        // Wrapped in SingleEvent so the screen handles each result list once.
                        mldSearchResults.value = SingleEvent(SuggestionBuilder.build(query, users, groups))
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Syncs groups from the server. When the group sync fails, contacts are synced and
     * their result decides whether the group sync is retried. Chat failures are logged
     * and connection failures are passed to [viewInteractionDelegate].
     *
     * Does nothing while a previous sync is still running.
     */
    fun syncGroupsAndContacts() {
        // If the earlier job exists and is not complete, the function returns at once, so a second
        // quick call does nothing.
        syncJob
            ?.takeIf { job -> !job.isCompleted }
            ?.let { return }
        // Reached only when syncJob is null or already complete, so this cancel has no effect on a
        // running sync.
        syncJob?.cancel()
        syncJob = syncBriefGroupsUseCase(SyncBriefGroupsUseCase.Parameters())
            .retry {
                // retry reacts only to exceptions thrown by the flow, not to emitted Result.Error
                // values. On each exception it runs a contacts sync and resubscribes while that
                // sync's first emission is Success, with no limit on attempts.
                syncContactsUseCase(Unit).first() is Result.Success
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> {}
                    is Result.Error -> {
                        // Walks the cause chain and logs only the first ChatApiException whose
                        // errorStatus is UnexpectedFailure, then stops.
                        val exception = result.exception
                        var cause: Throwable? = exception
                        while (cause != null) {
                            val failure = (cause as? ChatApiException)?.errorStatus
                            if (failure is ChatFailure.UnexpectedFailure) {
                                AppLogger.logUnexpected(failure.message)
                                break
                            }
                            cause = cause.cause
                        }
                        // Logs the exception whether or not either walk finds a matching failure.
                        ChatErrorLogger.log(exception)
                        // A second walk starts again from the top, looking for a ConnectionFailure
                        // to hand to the delegate, which shows an alert.
                        cause = exception
                        while (cause != null) {
                            val failure = (cause as? ChatApiException)?.errorStatus
                            if (failure is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleFailure(failure, syncBriefGroupsUseCase.provideGeneralAlertConsumer())
                                AppLogger.logFailure(failure.message)
                                break
                            }
                            cause = cause.cause
                        }
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * Posts a toast event with the id of each friend matching [userId]
     */
    fun notifyMatchingUsers(userId: String) {
        // Nothing is posted while mldFriends has no value; each friend whose userId matches posts
        // its own toast event.
        mldFriends.value?.asSequence()
            ?.filter { user -> user.userId == userId }
            ?.forEach { user ->
                mldToast.value = SingleEvent(user.userId)
            }
    }

    /**
     * Toggle layout state & save it to preference
     */
    fun toggleLayoutState(tagName: String, layoutStateLiveData: MutableLiveData<LayoutState>) {
        // A missing value counts as Expand, so the first toggle collapses the section.
        val layoutState = layoutStateLiveData.value ?: LayoutState.Expand
        when (layoutState) {
            is LayoutState.Expand -> {
                // false is saved for a collapsed section, matching what toLayoutState reads back.
                saveLayoutPreference(tagName, false)
                layoutStateLiveData.value = LayoutState.Collapse
            }
            is LayoutState.Collapse -> {
                saveLayoutPreference(tagName, true)
                layoutStateLiveData.value = LayoutState.Expand
            }
        }
    }

    private fun reduceState(reduce: SearchUiState.() -> SearchUiState) {
        // The lambda receives the current state as its receiver; every caller here returns a fixed
        // state.
        stateFlow.value = reduce(stateFlow.value)
    }

    /**
     * Emits a Unit event to [syncFinished] observers
     */
    fun notifySyncFinished() {
        // Setting Unit again still notifies observers, so each call counts as a new event.
        mldSyncFinished.value = Unit
    }

    /**
     * Toggle layout state & save it to preference
     */
    fun toggleFriendLayout() {
        toggleLayoutState(friendTag, mldFriendLayoutState)
        // Toggling also fires syncFinished, so observers of that event update after the section
        // changes.
        notifySyncFinished()
    }

    /**
     * Toggle layout state & save it to preference
     */
    fun toggleGroupLayout() {
        toggleLayoutState(groupTag, mldGroupLayoutState)
        notifySyncFinished()
    }

    sealed class LayoutState {
        object Expand : LayoutState()
        object Collapse : LayoutState()
    }

    /**
     * Idle means no query, Empty means no users or groups matched, and Results means a list was
     * posted to searchResults.
     */
    sealed class SearchUiState {
        object Idle : SearchUiState()
        object Empty : SearchUiState()
        object Results : SearchUiState()
    }

    private companion object {
        /**
         * saveLayoutPreference compares against these values through friendTag and groupTag.
         */
        const val TAG_FRIEND = "friend"
        const val TAG_GROUP = "group"
    }
}
