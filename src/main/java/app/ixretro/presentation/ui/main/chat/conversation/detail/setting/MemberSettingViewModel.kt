/*
 * Loads one member's nickname and note once, keeps a saved copy and an editable copy of each, and
 * publishes whether the two copies differ so the UI can enable submitting. initMemberInfo fills
 * both copies from the first non-null user result. observeSubmittable compares the copies and
 * records which field changed in nicknameChanged and noteChanged. onFinishClicked reads those
 * flags, starts only the matching update requests, and posts a close event when every started
 * request succeeds. setEditingNickname and setEditingNote feed typed text into the editable
 * copies, which re-runs the comparison.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatErrorLogger
import app.chat.api.errors.ChatFailure
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper.From.Operation
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase.Params as EditNicknameParams
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase
import app.pelbebex.core.domain.user.ObserveUserUseCase
import app.pelbebex.core.domain.user.UpdateUserNoteUseCase
import app.result.SingleEvent
import app.result.dataOrNull
import app.result.exceptionOrNull
import app.result.isSucceeded
import app.logging.AppLogger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take

/**
 * MemberSettingFragment 對應的 ViewModel。
 *
 * @property observeUserUseCase 用來觀察對應 userId 的 user 資料，
 * 並從中取得 originalNickname，localNickname，note。
 * @property updateUserNoteUseCase 用來更新備註。
 * @property editPersonalizedMemberNicknameUseCase 用來更新成員的暱稱。
 * @property viewInteractionDelegate 用來釋放 viewModel。
 * @property savedStateHandle 提供參數 userId 與 groupId。
 */
class MemberSettingViewModel(
    observeUserUseCase: ObserveUserUseCase,
    private val updateUserNoteUseCase: UpdateUserNoteUseCase,
    private val editPersonalizedMemberNicknameUseCase: EditPersonalizedMemberNicknameUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The member's own name; onFinishClicked compares the trimmed input against it to choose
     * between adding and removing a nickname.
     */
    private val mldOriginalNickname = MutableLiveData<String>()
    val originalNicknameLiveData: LiveData<String> get() = mldOriginalNickname // 觀察但不可修改

    /**
     * Saved nickname; compared with the editable copy to decide whether the nickname changed.
     */
    private val _localNicknameLiveData = MutableLiveData<String>()
    val localNicknameLiveData: LiveData<String> get() = _localNicknameLiveData

    /**
     * Editable nickname, with no public getter; written only by initMemberInfo and
     * setEditingNickname.
     */
    private val _editingNicknameLiveData = MutableLiveData<String>()
    private val _noteLiveData = MutableLiveData<String>()
    val noteLiveData: LiveData<String> get() = _noteLiveData
    private val mldEditingNote = MutableLiveData<String>()
    private val _submittableLiveData = MutableLiveData(false)
    /**
     * distinctUntilChanged passes on only true/false transitions, so observers are not told again
     * for each keystroke that keeps the same state.
     */
    val submittableLiveData: LiveData<Boolean> = _submittableLiveData.distinctUntilChanged()
    private val _closeEventLiveData = MutableLiveData<SingleEvent<Unit>>()
    val closeEventLiveData: LiveData<SingleEvent<Unit>> get() = _closeEventLiveData
    /**
     * Set by the comparison in observeSubmittable and cleared after a successful update;
     * onFinishClicked reads these flags to decide which requests to send.
     */
    private var nicknameChanged = false
    private var noteChanged = false

    /**
     * The init blocks run in declaration order, so loading starts before the comparison is wired.
     */
    init {
        initMemberInfo(observeUserUseCase)
    }

    /**
     * combine emits only after every source has emitted once, and asFlow emits only once a
     * LiveData holds a value, so submittable stays false until the member data arrives.
     */
    init {
        observeSubmittable(
            _localNicknameLiveData, _editingNicknameLiveData, _noteLiveData, mldEditingNote,
            _submittableLiveData
        )
    }

    /**
     * take(1) stops collection after the first user, so later changes to that user never overwrite
     * text the person is editing.
     */
    fun initMemberInfo(observeUserUseCase: ObserveUserUseCase) {
        // 觀察指定的成員
        observeUserUseCase(ObserveUserUseCase.Params(with(MemberSettingFragment) { userId }))
            .map { it.dataOrNull() }
            .filterNotNull()
            .take(1) // 觸發一次就夠了，不需要監聽並觸發多次
            .onEach {
                // update LiveData for both displaying and editing
                mldOriginalNickname.value = it.originalNickname
                // Saved and editable copies get the same value, so both comparisons start at
                // "unchanged".
                _localNicknameLiveData.value = it.nickname
                _editingNicknameLiveData.value = it.nickname
                // orEmpty turns a null note into "", so an untouched empty field still compares
                // equal.
                _noteLiveData.value = it.note.orEmpty()
                mldEditingNote.value = it.note.orEmpty()
            }
            .launchIn(viewModelScope)
    }

    fun observeSubmittable(
        localNicknameLiveData: LiveData<String>,
        editingNicknameLiveData: LiveData<String>,
        localNoteLiveData: LiveData<String>,
        editingNoteLiveData: LiveData<String>,
        submittableMutableLiveData: MutableLiveData<Boolean>,
    ) {
        // 當暱稱修改後
        val nicknameChangedFlow = combine(
            localNicknameLiveData.asFlow(),
            editingNicknameLiveData.asFlow()
        ) { local, editing ->
            local != editing
        }

        // 當備註修改後
        val noteChangedFlow = combine(
            localNoteLiveData.asFlow(),
            editingNoteLiveData.asFlow()
        ) { local, editing ->
            local != editing
        }

        // The flags are side effects of this lambda, so they always hold the latest comparison.
        // Example: saved "Amy" and typed "Amy " differ here, because no trimming happens at this
        // point.
        combine(nicknameChangedFlow, noteChangedFlow) { isNicknameChanged, isNoteChanged ->
            nicknameChanged = isNicknameChanged
            noteChanged = isNoteChanged
            return@combine isNicknameChanged || isNoteChanged // 暱稱或備註有一處被更改，便可送出紀錄
        }.onEach { isChanged ->
            submittableMutableLiveData.value = isChanged
        }.launchIn(viewModelScope)
    }


    /**
     * 提供 UI 通知 ViewModel 結束此頁面。
     */
    fun onFinishClicked() {
        // If either nickname value is null, the method returns before anything is launched, and
        // the note is not sent either.
        val nicknameResultFlow = if (nicknameChanged) {
            val originalNickname = mldOriginalNickname.value ?: return
            val nickname = _editingNicknameLiveData.value ?: return
            // 如果修改後的暱稱為空字串或使用者原名，則視為移除 Nickname，否則視為新增 Nickname
            val sessionOperation = if (nickname.trim().isNotEmpty() && nickname.trim() != originalNickname) {
                Operation.AddMemberNickname(
                    with(MemberSettingFragment) { userId },
                    nickname = nickname.trim()
                )
            } else {
                Operation.RemoveMemberNickname(with(MemberSettingFragment) { userId })
            }
            // Only the flow is built here; the request runs when the combined flow below is
            // collected.
            editPersonalizedMemberNicknameUseCase(
                EditNicknameParams(
                    with(MemberSettingFragment) { groupId },
                    operation = sessionOperation
                )
            )
                .onEach { result ->
                    if (result.isSucceeded()) {
                        // Clearing the flag means a later tap resends only what has not been
                        // saved, unless an edit re-runs the comparison and sets the flag again.
                        nicknameChanged = false
                    }
                }
        } else null
        val noteResultFlow = if (noteChanged) {
            // Returning here also drops the nickname flow built above, and since that flow was
            // never collected, no nickname request is sent.
            val note = mldEditingNote.value ?: return
            updateUserNoteUseCase(
                UpdateUserNoteUseCase.Params(
                    with(MemberSettingFragment) { userId }, note
                )
            ).onEach { result ->
                if (result.isSucceeded()) {
                    noteChanged = false
                }
            }
        } else null
        // When neither flag is set, the list is empty. combine then completes without emitting, so
        // no close event is posted, though onStart and onCompletion still run.
        val canFinishFlows = listOfNotNull(nicknameResultFlow, noteResultFlow)

        combine(canFinishFlows) { results ->
            // 依序檢查結果，遇到第一個失敗即停止
            results.all { result ->
                val exception = result.exceptionOrNull()
                // Any result that has not succeeded makes canFinish false, even one that carries
                // no exception.
                if (exception != null) {
                    ChatErrorLogger.logOnChatApiFailure(exception)

                    // 判斷錯誤是否需要跳出 dialog，並通知 UI 彈出
                    var cause: Throwable? = exception
                    // The walk goes down the cause chain. A ChatApiException whose failure is not
                    // a connection failure does not stop it; only the first connection failure is
                    // shown and logged.
                    while (cause != null) {
                        if (cause is ChatApiException) {
                            val chatFailure = cause.errorStatus
                            if (chatFailure is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleConnectionError(chatFailure)
                                AppLogger.log(chatFailure.message)
                                break
                            }
                        }
                        cause = cause.cause
                    }
                }
                result.isSucceeded()
            }
        }.onStart {
            // Called before collection begins, while clearViewModel runs when the flow ends.
            viewInteractionDelegate.releaseViewModel()
        }.catch {
            // catch swallows an upstream error, so the collection ends without failing
            // viewModelScope.
            viewInteractionDelegate.clearViewModel()
        }.onEach { canFinish ->
            if (canFinish) {
                // Only a true result posts the close event; a failure leaves the page open for
                // another tap.
                _closeEventLiveData.value = SingleEvent(Unit)
            }
        }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /**
     * 使用者決定更改暱稱時，同步更新暫存的暱稱資訊。
     *
     * @param nickname 使用者輸入的 memberNickname 欄位修改成的值。
     */
    fun setEditingNickname(nickname: String) {
        // Each set emits through asFlow into observeSubmittable, updating nicknameChanged and
        // submittableLiveData.
        _editingNicknameLiveData.value = nickname
    }

    /**
     * 使用者決定更改備註時，同步更新暫存的備註資訊。
     *
     * @param note 使用者輸入的 noteInput 欄位修改成的值。
     */
    fun setEditingNote(note: String) {
        // The note is sent exactly as typed; unlike the nickname, it is not trimmed.
        mldEditingNote.value = note
    }
}
