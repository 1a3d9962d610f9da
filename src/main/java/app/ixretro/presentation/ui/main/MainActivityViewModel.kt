/*
 * Holds the main screen's state and starts its background work: push token, nickname and
 * pending-message jobs start when it is created, and group syncs and message fetches run in
 * viewModelScope. Group syncing and group-left observation begin only when the socket events call
 * onWebSocketReady and onWebSocketConnected. Tabs, destinations and the selected group are exposed
 * as LiveData. SingleEvent wraps one-shot signals (navigation, tab selection, a group being left)
 * so each is handled once. As a lifecycle observer, it starts the optional SessionHandler on
 * resume and stops it on pause.
 */
package app.ixretro.presentation.ui.main

import android.content.Context
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.chat.FetchMessagesStrategy
import app.pelbebex.core.data.chat.TimeRange
import app.pelbebex.core.data.chat.isIn
import app.pelbebex.core.data.chat.merged
import app.pelbebex.core.domain.chat.DiscardSendingMessagesUseCase
import app.pelbebex.core.domain.chat.ObserveGroupLeftAndDeletedUseCase
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.domain.push.SyncPushNotificationTokenUseCase
import app.pelbebex.core.domain.user.SyncPersonalizedMemberNicknameUseCase
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.shared.ui.NavGraphs
import app.ui.res.ViewIds
import app.ixretro.presentation.util.AlertViewDelegate
import app.shared.ui.feature.menu.group.GroupMenuItem
import app.login.session.SessionHandler
import app.ixretro.presentation.NewIntentSignal
import java.util.Optional
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import app.result.Result2
import app.result.SingleEvent
import timber.log.Timber

class MainActivityViewModel(
    syncPushNotificationTokenUseCase: SyncPushNotificationTokenUseCase,
    syncPersonalizedMemberNicknameUseCase: SyncPersonalizedMemberNicknameUseCase,
    discardSendingMessagesUseCase: DiscardSendingMessagesUseCase,
    private val viewInteractionDelegate: AlertViewDelegate,
    private val syncGroupsUseCase: SyncGroupsUseCase,
    private val observeGroupLeftAndDeletedUseCase: ObserveGroupLeftAndDeletedUseCase,
    private val syncPushTokenInteraction: Optional<SessionHandler>,
    val savedStateHandle: SavedStateHandle
) : ViewModel(), LifecycleObserver {

    /**
     * The one running full or per-group sync; syncGroups reads it to decide whether a new sync
     * replaces or skips the current one.
     */
    private var syncJob: Job? = null
    /**
     * Kept so observeGroupLeft can cancel the earlier observer before starting a new one.
     */
    private var groupLeftJob: Job? = null
    private val groupItemsData = MutableLiveData<List<GroupMenuItem>>()
    private val pushTokenData = MutableLiveData<String>()
    private val selectedGroupIdData = MutableLiveData<String>()
    private val selectedGroupTimestampData = MutableLiveData<Long>()
    /**
     * Carries the id of each group the use case reports as left or deleted.
     */
    private val groupLeftEvent = MutableLiveData<SingleEvent<String>>()
    private val destinationIdData = MutableLiveData<Int>()
    private val navigationEvent = MutableLiveData<SingleEvent<Int>>()
    /**
     * In-flight message fetches keyed by the time range they cover; an entry removes itself when
     * its flow completes or is cancelled.
     */
    private val fetchJobs = mutableMapOf<TimeRange, Job>()
    private val selectedIndexEvent = MutableLiveData<SingleEvent<Int>>()

    val groupItems = groupItemsData as LiveData<List<GroupMenuItem>>

    val navigation: LiveData<SingleEvent<Int>> get() = navigationEvent
    val destinationId: LiveData<Int> get() = destinationIdData
    val selectedGroupId: LiveData<String> get() = selectedGroupIdData
    val selectedGroupTimestamp: LiveData<Long> get() = selectedGroupTimestampData
    val groupLeft: LiveData<SingleEvent<String>> get() = groupLeftEvent
    /** The tab (its graph, as in [GroupMenuItem.position]) to bring to the front. */
    val selectedIndex: LiveData<SingleEvent<Int>> get() = selectedIndexEvent
    /** When the selected group was last deleted or left by hand (the group screens set it through updateSelectedGroupTimestamp). */
    val lastManualDeleteTime: LiveData<Long> get() = selectedGroupTimestampData

    /**
     * These three jobs start as soon as the view model is built and live until viewModelScope is
     * cancelled.
     */
    init {
        observePushToken(syncPushTokenInteraction, pushTokenData, syncPushNotificationTokenUseCase)
        syncNickname(syncPersonalizedMemberNicknameUseCase)
        discardSendingMessages(discardSendingMessagesUseCase)
    }

    /**
     * If a stored range satisfies isIn and its job is still active, that job is cancelled and the
     * new fetch covers the merged range. If the job has already finished, the plain new range is
     * used.
     */
    fun fetchGroupMessages(groupId: String, timeRange: TimeRange) {
        // An active fetch for an overlapping range is cancelled and its range is merged into the new key
        val key = fetchJobs.keys.find { timeRange.isIn(it) }?.let { it -> fetchJobs[it]?.takeIf { job -> job.isActive }?.run {
            cancel()
            timeRange.merged(it)
        } } ?: timeRange
        // A second call with the same key replaces the map entry, but the earlier job keeps
        // running.
        fetchJobs[key] = syncGroupsUseCase(
            SyncGroupsUseCase.Parameters(
                groupId,
                FetchMessagesStrategy.TimeRangeFetchMessagesStrategy(
                    key
                )
            )
        ).onCompletion {
            fetchJobs.remove(key)
        }.launchIn(viewModelScope)
    }

    /**
     * The handler's callback only feeds pushTokenData. The flow below does the syncing, so the
     * token is sent only after the callback or a post delivers one.
     */
    fun observePushToken(
        syncPushTokenInteraction: Optional<SessionHandler>,
        pushTokenData: MutableLiveData<String>,
        syncPushNotificationTokenUseCase: SyncPushNotificationTokenUseCase
    ) {
        syncPushTokenInteraction.ifPresent {
            // The callback may be delivered off the main thread, so the token is posted rather
            // than set.
            it.setResultCallback { pushToken ->
                pushTokenData.postValue(pushToken)
            }
        }
        // distinctUntilChanged stops a repeated token from being synced again, and flatMapLatest
        // cancels a sync still running for an older token.
        pushTokenData.asFlow().distinctUntilChanged().flatMapLatest { token ->
            syncPushNotificationTokenUseCase(
                SyncPushNotificationTokenUseCase.Parameters(
                    token, "365chat"
                )
            )
        }.launchIn(viewModelScope)
    }

    /** A new intent (e.g. from a tapped notification) brings back the chat tab, where the chat it names opens. */
    fun onIntentChanged(signal: NewIntentSignal) {
        // The signal's contents are not read here; only the tab switch is posted.
        selectedIndexEvent.value = SingleEvent(NavGraphs.mainGoTalk)
    }

    /** The socket service is bound: its group events can be observed. */
    fun onWebSocketConnected() = observeGroupLeft()

    /**
     * Starts a full sync with default arguments. It is skipped if one is already running.
     */
    fun onWebSocketReady() = syncGroups()

    /** The chat list's sync request: [syncGroups] unless [requestSync] is false. */
    fun updateState(
        groupId: String? = null,
        fetchMessagesStrategy: FetchMessagesStrategy? = null,
        quiet: Boolean = true,
        requestSync: Boolean = true,
        onFinished: (() -> Unit)? = null
    ) {
        if (requestSync) syncGroups(groupId, fetchMessagesStrategy, quiet, onFinished = onFinished)
    }

    fun navigateToGraph(@IdRes graphId: Int) {
        // Wrapped in SingleEvent so the observer acts on the graph change once, not again on
        // re-subscription.
        navigationEvent.value = SingleEvent(graphId)
    }

    fun discardSendingMessages(discardSendingMessagesUseCase: DiscardSendingMessagesUseCase) {
        discardSendingMessagesUseCase(Unit).launchIn(viewModelScope)
    }

    fun observeGroupLeft() {
        // Cancelling first keeps repeated socket connections from stacking observers that would
        // each post the same event. Error results are dropped.
        groupLeftJob?.cancel()
        groupLeftJob = observeGroupLeftAndDeletedUseCase(Unit).onEach { result ->
            when (result) {
                is Result2.Success -> groupLeftEvent.value = SingleEvent(result.data)
                is Result2.Error -> { /* Do nothing */
                }
            }
        }.launchIn(viewModelScope)
    }

    fun loadGroupItemsIfEmpty() {
        // Only a null value triggers the defaults, so the list is built once per view model.
        if (groupItemsData.value == null) groupItemsData.value = defaultGroupItems()
    }

    fun defaultGroupItems(): List<GroupMenuItem> {
        return listOf<GroupMenuItem>(
            GroupMenuItem(
                AppStrings.goTalk,
                AppDrawables.goTalkIconActive,
                AppDrawables.goTalkIcon,
                NavGraphs.mainGoTalk,
                ViewIds.goTalkMenu
            ),
            GroupMenuItem(
                AppStrings.trashBin,
                AppDrawables.trashBinIconActive,
                AppDrawables.trashBinIcon,
                NavGraphs.mainTrashBin,
                ViewIds.trashBinMenu
            ),
            GroupMenuItem(
                AppStrings.goFamily,
                AppDrawables.goFamilyIconActive,
                AppDrawables.goFamilyIcon,
                NavGraphs.mainGoFamily,
                ViewIds.goFamilyMenu
            )
        )
    }

    fun setDestination(@IdRes destinationId: Int) {
        destinationIdData.value = destinationId
    }

    fun selectGroup(groupId: String) {
        selectedGroupIdData.value = groupId
    }

    fun updateSelectedGroupTimestamp(groupId: String, timestamp: Long) {
        // A timestamp for any group other than the selected one is ignored. Nothing is stored
        // until selectGroup has run.
        if (this.selectedGroupIdData.value != groupId) return
        selectedGroupTimestampData.value = timestamp
    }

    /**
     * A targeted sync (groupId set) always cancels and replaces the current job. A full sync
     * (groupId null) returns early while a job is unfinished. With no earlier job, isCompleted ==
     * false is false, so the sync starts.
     */
    fun syncGroups(
        groupId: String? = null,
        fetchMessagesStrategy: FetchMessagesStrategy? = null,
        quiet: Boolean = true,
        retryCount: Int = 0,
        onFinished: (() -> Unit)? = null
    ) {
        if (groupId != null) {
            syncJob?.cancel()
        } else if (syncJob?.isCompleted == false) return
        syncJob = syncGroupsUseCase(
            SyncGroupsUseCase.Parameters(
                groupId, fetchMessagesStrategy
            )
        ).onStart {
            // Non-quiet syncs drive the alert view. onStart and onCompletion sit upstream of
            // retryWhen, so they and onFinished run again on every retry attempt.
            if (!quiet) viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            if (!quiet) viewInteractionDelegate.clearViewModel()
            onFinished?.invoke()
        }.onEach { result ->
            when (result) {
                is Result2.Error -> {
                    val exception = result.exception
                    Timber.e(exception, "Sync Groups ($groupId) Failed")
                    // Error results arrive as values, not exceptions. They are logged but never
                    // trigger retryWhen, which reacts only to thrown failures.
                    Result2.Error(exception)
                }
                is Result2.Success -> { /* empty */
                }
            }
        }.retryWhen { cause, attempt ->
            // Exponential backoff before deciding whether to retry
            delay(2.0.pow(attempt.toDouble()).toLong() * 2000)
            // The delay runs before the decision, even on the last attempt. Attempt 0 waits 2^0 *
            // 2000 = 2000 ms, attempt 1 waits 4000 ms and attempt 2 waits 8000 ms. With the
            // default retryCount of 0, the first failure waits 2000 ms and then stops. catch then
            // ends the flow without rethrowing.
            attempt < retryCount
        }.catch { cause: Throwable -> }.launchIn(viewModelScope)
    }

    /**
     * Started once, from init; nothing here restarts it.
     */
    fun syncNickname(syncPersonalizedMemberNicknameUseCase: SyncPersonalizedMemberNicknameUseCase) {
        syncPersonalizedMemberNicknameUseCase(SyncPersonalizedMemberNicknameUseCase.Params()).launchIn(
            viewModelScope
        )
    }

    /**
     * The owner is cast to Context, so this observer must be registered on a lifecycle owner that
     * is a Context, such as the activity. Any other owner throws ClassCastException.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause(owner: LifecycleOwner) {
        syncPushTokenInteraction.ifPresent { it.stop(owner as Context, viewModelScope) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume(owner: LifecycleOwner) {
        // This is the counterpart of onActivityPause, so the handler runs only while the activity
        // is resumed. With an empty Optional, both methods do nothing.
        syncPushTokenInteraction.ifPresent { it.start(owner as Context, viewModelScope) }
    }
}
