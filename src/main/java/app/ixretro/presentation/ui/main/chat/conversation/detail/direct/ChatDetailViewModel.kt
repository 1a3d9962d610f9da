/*
 * Backs a chat detail settings screen for one member and one group. It exposes the member's
 * profile, the group and a flag as LiveData, and runs block, unblock, sync and mute requests.
 * Member and group ids are fetched through ChatDetailSettingFragment on every call rather than
 * kept in fields. Block, unblock and mute share one shape: releaseViewModel on start,
 * clearViewModel on upstream failure and on completion, and on an Error result a search of the
 * cause chain for a connection failure. Every flow is launched in viewModelScope, so the LiveData
 * values are set on the main thread and all collection stops when the view model is cleared.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.direct

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure.ConnectionFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.entity.GroupEntity
import app.pelbebex.core.domain.chat.UpdateGroupUseCase
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase
import app.pelbebex.core.domain.session.ObserveSessionUseCase
import app.pelbebex.core.domain.user.SyncUserNoteUseCase
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.model.MemberInfo
import app.result.Result2.Error
import app.result.Result2.Success
import app.result.dataOrNull
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import app.logging.AppLogger

/**
 * The session and group-member use cases are plain constructor parameters, used only by the init
 * call.
 */
class ChatDetailViewModel constructor(
    observeSessionUseCase: ObserveSessionUseCase,
    observerGroupMemberUseCase: ObserveGroupMemberUseCase,
    private val syncGroupMemberUseCase: SyncGroupMemberUseCase,
    private val syncUserNoteUseCase: SyncUserNoteUseCase,
    private val observeGroupUseCase: ObserveGroupUseCase,
    private val blockMemberUseCase: BlockMemberUseCase,
    private val unblockMemberUseCase: UnblockMemberUseCase,
    private val updateGroupUseCase: UpdateGroupUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _memberInfo = MutableLiveData<MemberInfo>()
    private val _groupInfo = MutableLiveData<GroupEntity>()
    /**
     * Holds whether the displayed member id equals the session's user id, as computed in
     * observeMember.
     */
    private val _groupNotifyStatus = MutableLiveData<Boolean>()

    val memberInfo: LiveData<MemberInfo> = _memberInfo
    val groupInfo: LiveData<GroupEntity> = _groupInfo
    val groupNotifyStatus: LiveData<Boolean> = _groupNotifyStatus

    /**
     * Member observation starts at construction, while fetchGroupInfo and syncMemberInfo run only
     * when called.
     */
    init {
        observeMember(
            observeSessionUseCase = observeSessionUseCase,
            observerGroupMemberUseCase = observerGroupMemberUseCase,
        )
    }

    /**
     * Blocks the current member; the request is wrapped in PostBlockUser, unlike unblockMember,
     * which passes the raw member id.
     */
    fun blockMember() {
        blockMemberUseCase(PostBlockUser(ChatDetailSettingFragment.getMemberId(this)))
            .onStart {
                // Runs before the use case's flow is collected, so releaseViewModel always
                // precedes the request.
                viewInteractionDelegate.releaseViewModel()
            }.catch {
                viewInteractionDelegate.clearViewModel()
            }
            .onEach {
                when (it) {
                    is Success -> {}
                    is Error -> {
                        // Walk the cause chain until a connection failure is found
                        var temp: Throwable? = it.exception
                        // Example: a RuntimeException whose cause is a ChatApiException with a
                        // ConnectionFailure fails the first check, moves to its cause and matches
                        // on the second pass. A chain with no such exception shows nothing.
                        while (temp != null) {
                            if (temp is ChatApiException && temp.errorStatus is ConnectionFailure) {
                                val error = temp.errorStatus as ConnectionFailure
                                // Only this action passes a general alert consumer, built from
                                // blockMemberUseCase, to the connection error handler.
                                viewInteractionDelegate.handleConnectionError(
                                    error,
                                    generalAlertConsumer = blockMemberUseCase.provideGeneralAlertConsumer(
                                        viewInteractionDelegate
                                    )
                                )
                                AppLogger.log(temp.errorStatus.message)
                                // Stopping at the first match means one error is reported per
                                // Error result, even if deeper causes also match.
                                break
                            }
                            temp = temp.cause
                        }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    /**
     * Observes the group until the scope ends; each call starts another collection.
     */
    fun fetchGroupInfo() {
        observeGroupUseCase(
            ObserveGroupUseCase.Params(
                groupId = ChatDetailSettingFragment.getGroupId(this)
            )
        ).onEach {
            when (it) {
                is Success -> {
                    val group = it.data
                    // Error results are ignored, so groupInfo keeps its last successful value.
                    _groupInfo.value = group
                }
                is Error -> {}
            }

        }.launchIn(viewModelScope)
    }

    /**
     * Public and takes its use cases as arguments; each call launches another collection alongside
     * the one started in init.
     */
    fun observeMember(
        observeSessionUseCase: ObserveSessionUseCase,
        observerGroupMemberUseCase: ObserveGroupMemberUseCase
    ) {
        // Maps each session result to its user id, which is null when the result carries no data.
        observeSessionUseCase(Unit).map {
            dataOrNull(it)?.userId
        }.buffer(1).onEach {
            // Example: with member id "42" and session user "42" the flag is true; for another
            // user or a null session it is false.
            _groupNotifyStatus.value = ChatDetailSettingFragment.getMemberId(this) == it
        }.transformLatest { userId ->
            emitAll(observerGroupMemberUseCase(ChatDetailSettingFragment.getMemberId(this@ChatDetailViewModel)))
        }.onEach {
            val result = dataOrNull(it)
            // A result with no data leaves memberInfo unchanged.
            result?.run {
                val avatar = result.avatar
                val nickName = result.nickname
                val userName = result.username
                val cachedLabelName = result.note
                val avatarThumbnail = result.avatarThumbnail
                val isBlocked = result.blocked
                // A member counts as written off whenever deleteAt is set, whatever its value.
                val isWrittenOff = result.deleteAt != null
                _memberInfo.value = MemberInfo(
                    username = userName,
                    nickname = nickName,
                    avatar = avatar,
                    note = cachedLabelName,
                    avatarThumbnail = avatarThumbnail,
                    blocked = isBlocked,
                    writtenOff = isWrittenOff,
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Syncs the group member first, then the user note only after a Success. flatMapMerge starts
     * an inner flow for each upstream emission and merges them.
     */
    fun syncMemberInfo() {
        syncGroupMemberUseCase(
            SyncGroupMemberUseCase.Parameters(
                groupId = ChatDetailSettingFragment.getGroupId(this),
                memberId = ChatDetailSettingFragment.getMemberId(this),
            )
        ).flatMapMerge { resultSyncGroupMember ->
            when (resultSyncGroupMember) {
                is Success -> {
                    syncUserNoteUseCase(
                        SyncUserNoteUseCase.Params(
                            userId = ChatDetailSettingFragment.getMemberId(this)
                        )
                    )
                }
                else -> {
                    // Non-success results are re-emitted so that the onEach below can log them.
                    flowOf(resultSyncGroupMember)
                }
            }
        }
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.catch {
                viewInteractionDelegate.clearViewModel()
            }.onEach {
                when (it) {
                    is Success -> {}
                    is Error -> {
                        // Errors are only logged; no alert or connection handling happens here.
                        ChatErrorLogger.logOnChatApiFailure(it.exception)
                    }
                }
            }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /**
     * Mirrors blockMember with the raw member id and the same cause-chain search.
     */
    fun unblockMember() {
        unblockMemberUseCase(ChatDetailSettingFragment.getMemberId(this))
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.catch {
                viewInteractionDelegate.clearViewModel()
            }
            .onEach {
                when (it) {
                    is Success -> {}
                    is Error -> {
                        var temp: Throwable? = it.exception
                        while (temp != null) {
                            if (temp is ChatApiException && temp.errorStatus is ConnectionFailure) {
                                val error = temp.errorStatus as ConnectionFailure
                                // Called without an alert consumer, unlike blockMember.
                                viewInteractionDelegate.handleConnectionError(error)
                                AppLogger.log(temp.errorStatus.message)
                                break
                            }
                            temp = temp.cause
                        }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    /**
     * A checked switch sends muted = true and an unchecked one sends muted = false; groupInfo
     * changes only through the fetchGroupInfo observation.
     */
    fun updateGroupNotifyStatus(isChecked: Boolean) {
        updateGroupUseCase(
            UpdateGroupUseCase.Parameters(
                groupId = ChatDetailSettingFragment.getGroupId(this),
                muted = isChecked,
            )
        )
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.catch {
                viewInteractionDelegate.clearViewModel()
            }
            .onEach {
                when (it) {
                    is Success -> {}
                    is Error -> {
                        // Same cause-chain search as blockMember: the first ChatApiException with
                        // a ConnectionFailure is reported and logged.
                        var temp: Throwable? = it.exception
                        while (temp != null) {
                            if (temp is ChatApiException && temp.errorStatus is ConnectionFailure) {
                                val error = temp.errorStatus as ConnectionFailure
                                viewInteractionDelegate.handleConnectionError(error)
                                AppLogger.log(temp.errorStatus.message)
                                break
                            }
                            temp = temp.cause
                        }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }
}
