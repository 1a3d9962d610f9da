/*
 * Holds the state for the group blacklist editor. At construction it joins the caller's role in
 * the group with the group's blacklist and feeds both into the base class's loadMembers. Blacklist
 * entries are turned into list items through convertToMembers, and the caller's role decides
 * canAddMember. Removing a user runs a use-case flow that reports progress through the interaction
 * delegate and reacts to connection failures. The group id comes from savedStateHandle through the
 * fragment companion's getGroupId, so it must already be present when the view model is created.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.data.db.model.BlacklistWithUserEntity
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase
import app.pelbebex.core.domain.group.ObservableGroupBlacklistUserEntitiesUseCase
import app.pelbebex.core.domain.group.RemoveFromGroupBlacklistUseCase
import app.ixretro.chat.detail.group.MembersEditingBaseViewModel
import app.contacts.picker.candidate.MemberListItem
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.widget.drag.ViewDragListener
import app.logging.AppLogger
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2

/**
 * `GroupBlacklistEditorViewModel`は、グループチャットのブラックリスト編集画面の[ViewModel][androidx.lifecycle.ViewModel]です。
 *
 * @see GroupBlacklistEditorFragment Fragment of GroupBlacklistEditorViewModel
 */
class GroupBlacklistEditorViewModel(
    observableGroupBlacklistUserEntitiesUseCase: ObservableGroupBlacklistUserEntitiesUseCase,
    observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
    private val removeFromGroupBlacklistUseCase: RemoveFromGroupBlacklistUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle,
    application: Application,
) : MembersEditingBaseViewModel<BlacklistWithUserEntity>(application), ViewDragListener {

    //コンストラクタ
    init {
        // getGroupId is called during init, so a missing group id fails the view model at
        // creation.
        with(GroupBlacklistEditorFragment) {
            // combine waits until both flows have emitted and then runs again whenever either one
            // emits. loadMembers runs only when both latest results are Success, with the
            // blacklist and the caller's role. Apart from that, the combined results are only
            // collected in viewModelScope.
            observeUserRoleInGroupUseCase(getGroupId())
                .combine(observableGroupBlacklistUserEntitiesUseCase(getGroupId())) { operatorUserRoleResult: Result2<Role>, blackListsResult: Result2<List<BlacklistWithUserEntity>> ->
                    when(operatorUserRoleResult) {
                        is Result2.Success -> Result2.Success(
                            when(blackListsResult) {
                                is Result2.Success -> {
                                    loadMembers(blackListsResult.data, operatorUserRoleResult.data)
                                    Result2.Success(Unit)
                                }
                                is Result2.Error -> blackListsResult
                            }
                        )
                        is Result2.Error -> operatorUserRoleResult
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    //*******************************
    //Override Method
    //*******************************

    override fun convertToMembers(sourceList: List<BlacklistWithUserEntity>): List<MemberListItem> =
        if (sourceList.isNotEmpty())
            /**
             * Each blacklisted user becomes a Blacklist list item (NoRole), so no role label is
             * shown for them.
             */
            sourceList.map {
                // The items keep the order of sourceList, one item per entry.
                MemberListItem.create(
                    avatar = it.userEntity.avatar,
                    nickName = it.userEntity.nickname,
                    userId = it.userEntity.userId,
                    avatarThumbnail = it.userEntity.avatarThumbnail,
                    userRole = Role.NoRole
                )
            }
        else listOf()

    /**
     * An Owner's permission is read through its admin value and an Admin's directly. Any other
     * role, or no role yet, gives false.
     */
    override fun canAddMember(): Boolean = operatorUserRole.value?.run {
        when(this) {
            is Role.Owner -> admin.getBanUsers()
            is Role.Admin -> getBanUsers()
            else -> false
        }
    }?: false

    //*******************************
    //Public Method
    //*******************************

    /**
     * ブラックリストの成員総数
     */
    val memberCount: Int
        get() = filteredMembers.value?.size ?: 0

    /**
     * 該当成員をブラックリストから除名する
     *
     * @param userId 該当成員のID
     */
    fun removeFromGroupBlacklist(userId: String) {
        // releaseViewModel runs when collection starts and clearViewModel when it ends. If an
        // exception is thrown, catch and then onCompletion each call clearViewModel.
        removeFromGroupBlacklistUseCase.execute(
            RemoveFromGroupBlacklistUseCase.Parameters(
                groupId = with(GroupBlacklistEditorFragment) { getGroupId() },
                userId = userId
            )
        )
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .catch { viewInteractionDelegate.clearViewModel() }
            .onEach { result ->
                if (result is Result2.Error) { // エラー発生時の処理
                    // Walks down the cause chain and handles only the first ChatApiException whose
                    // status is ConnectionFailure. For example, an error that wraps such an
                    // exception as its cause is handled on the second pass. Errors with no such
                    // link in the chain get no handling here.
                    var exception: Throwable? = result.exception
                    while (exception != null) {
                        if (exception is ChatApiException && exception.errorStatus is ChatFailure.ConnectionFailure) {
                            // The failure is passed to the delegate and its message is logged,
                            // then the walk stops.
                            viewInteractionDelegate.handleConnectionError((exception.errorStatus as ChatFailure.ConnectionFailure))
                            AppLogger.log(exception.errorStatus.message)
                            break
                        }
                        // The loop ends when cause is null.
                        exception = exception.cause
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }
}
