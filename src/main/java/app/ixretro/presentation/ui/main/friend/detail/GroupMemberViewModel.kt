/*
 * Backs a user profile page. load combines three streams into one UserInfo: the stored user, the
 * current session and, for a group member, whether they may be contacted. The relation status
 * comes out of that combination. Both click handlers run the same direct-group request and differ
 * only in which one-shot navigation event they post. AlertViewDelegate brackets each request and
 * receives connection failures.
 */
package app.ixretro.presentation.ui.main.friend.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.chat.api.errors.logOnChatApiFailure
import app.chat.entity.UserEntity
import app.friend.model.user.RelationStatus
import app.friend.model.user.UserInfo
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment.Companion.groupId
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment.Companion.settingsType
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment.Companion.userId
import app.ixretro.presentation.util.AlertViewDelegate
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase
import app.pelbebex.core.domain.group.CheckGroupMemberContactableUseCase
import app.pelbebex.core.domain.session.ObserveSessionUseCase
import app.pelbebex.core.domain.user.ObserveUserUseCase
import app.pelbebex.core.domain.user.SyncUserNoteUseCase
import app.result.Result2
import app.result.SingleEvent
import app.result.dataOrNull
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.onCompletion

/**
 * A user's profile page: the user as stored locally with the viewer's relation to them, the note
 * synced from the server, and the events that open the direct chat or its settings.
 */
class GroupMemberViewModel(
    private val observeUserUseCase: ObserveUserUseCase,
    private val checkGroupMemberContactableUseCase: CheckGroupMemberContactableUseCase,
    private val addDirectGroupUseCase: AddDirectGroupUseCase,
    private val observeSessionUseCase: ObserveSessionUseCase,
    private val syncUserNoteUseCase: SyncUserNoteUseCase,
    private val viewInteractionDelegate: AlertViewDelegate,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Written only from flows collected in viewModelScope, which runs on the main thread as the
     * value setter needs.
     */
    private val mldUserInfo = MutableLiveData<UserInfo>()
    val userInfo: LiveData<UserInfo> get() = mldUserInfo

    /**
     * Derived from the same user stream as userInfo, plus the page's settingsType. It emits
     * nothing until load has pushed a first user, and it runs only while observed.
     */
    val settingsEnabled: LiveData<Boolean> =
        FriendStatusFlow(SettingsEnabledFlow(mldUserInfo.asFlow()), settingsType).asLiveData()

    /**
     * Wrapped in SingleEvent so a re-observing view does not reopen the conversation.
     */
    private val mldOpenConversation = MutableLiveData<SingleEvent<String>>()
    val openConversation: LiveData<SingleEvent<String>> get() = mldOpenConversation

    private val mldOpenChatDetail = MutableLiveData<SingleEvent<String>>()
    val openChatDetail: LiveData<SingleEvent<String>> get() = mldOpenChatDetail

    /**
     * Keeps repeated load calls from starting duplicate user collectors.
     */
    private var loaded = false

    /** Starts observing the user once; the note is synced from the server each time. */
    fun load() {
        // Runs before the guard, so every load call starts another note sync.
        syncUserNoteUseCase(SyncUserNoteUseCase.Params(userId)).launchIn(viewModelScope)
        if (loaded) return
        loaded = true
        // Only checked on a group member page, that is when groupId is set. A failed or empty
        // check gives true, so an error never blocks contact. Without a group the value is always
        // true.
        val contactable = groupId?.let { group ->
            flow {
                emit(checkGroupMemberContactableUseCase(CheckGroupMemberContactableUseCase.Params(group, userId)).dataOrNull() ?: true)
            }
        } ?: flowOf(true)
        // Emits once all three sources have produced a value, then again on any change. With no
        // session the own id is null, so the user is never treated as ME.
        combine(
            UserInfoFlow(UserInfoFilterFlow(observeUserUseCase(ObserveUserUseCase.Params(userId)))),
            observeSessionUseCase(Unit),
            contactable,
        ) { user, session, canContact ->
            user.toUserInfo(session.dataOrNull()?.userId, canContact)
        }.onEach { mldUserInfo.value = it }.launchIn(viewModelScope)
    }

    /** Opens the settings of the direct chat with this user. */
    fun onSettingsClick() = openDirectGroup { mldOpenChatDetail.value = SingleEvent(it) }

    /** Opens the direct chat with this user. */
    fun onRelationAction() = openDirectGroup { mldOpenConversation.value = SingleEvent(it) }

    /**
     * Each click starts a fresh request, and onStart/onCompletion bracket it with the delegate
     * calls. On success the created or existing group's id goes to the callback. Errors are always
     * logged, and only connection failures reach the user.
     */
    private fun openDirectGroup(open: (String) -> Unit) {
        addDirectGroupUseCase(AddDirectGroupUseCase.Parameters(userId))
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .onEach { result ->
                when (result) {
                    is Result2.Success -> open(result.data.id)
                    is Result2.Error -> {
                        result.exception.logOnChatApiFailure()
                        // Walks the cause chain until it ends. Example: an exception whose cause
                        // is a ChatApiException with a ConnectionFailure status is matched at the
                        // second step. The first such failure found is handled; any other error is
                        // only logged.
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .map { it.errorStatus }
                            .filterIsInstance<ChatFailure.ConnectionFailure>()
                            .firstOrNull()
                            ?.let { viewInteractionDelegate.handleConnectionError(it) }
                    }
                }
            }.launchIn(viewModelScope)
    }

    /**
     * The order of the when decides conflicts. Your own profile is ME whatever the flags say, and
     * blocked wins over friend. Being non-contactable matters only for non-friends; for example,
     * befriend true with contactable false gives FRIEND. A user with any deleteAt counts as
     * written off.
     */
    private fun UserEntity.toUserInfo(myUserId: String?, contactable: Boolean) = UserInfo(
        id = userId,
        name = username,
        nickName = nickname,
        avatar = avatar,
        avatarThumbnail = avatarThumbnail,
        relationshipStatus = when {
            userId == myUserId -> RelationStatus.ME
            blocked -> RelationStatus.BLOCKED
            befriend -> RelationStatus.FRIEND
            !contactable -> RelationStatus.CAN_NOT_BE_FRIEND
            else -> RelationStatus.NON_FRIEND
        },
        note = note,
        writtenOff = deleteAt != null,
    )
}
