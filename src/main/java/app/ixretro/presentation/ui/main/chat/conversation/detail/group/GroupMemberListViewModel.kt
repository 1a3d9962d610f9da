/*
 * Backs a group-member list screen. On creation it combines two flows, the operator's own role in
 * the group and the group's existing members with their roles, and feeds each combined result into
 * the base class's loadMembers. It also starts a group sync. The operator role that loadMembers
 * stores is what canAddMember and canChangeRoleOf read later. Removing a member and looking up a
 * single user each run as their own flow in viewModelScope, and their outcomes are reported
 * through the view delegate or userResult.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.chat.api.errors.ChatFailure
import app.chat.entity.UserEntity
import app.chat.relation.TransceiverUserRolePair
import app.contacts.picker.candidate.MemberListItem
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.chat.Role
import app.pelbebex.core.domain.chat.SyncGroupsUseCase
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase
import app.pelbebex.core.domain.group.ObserveGroupExistsMembersAndUserRoleUseCase
import app.pelbebex.core.domain.group.RemoveGroupMembersUseCase
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase
import app.ixretro.chat.detail.group.MembersEditingBaseViewModel
import app.result.Result2
import app.result.SingleEvent
import app.widget.drag.ViewDragListener
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.logging.AppLogger

class GroupMemberListViewModel(
    observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
    observeGroupExistsMembersAndUserRoleUseCase: ObserveGroupExistsMembersAndUserRoleUseCase,
    private val removeGroupMembersUseCase: RemoveGroupMembersUseCase,
    private val getUserWithUserIdUseCase: GetUserWithUserIdUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    syncGroupsUseCase: SyncGroupsUseCase,
    val savedStateHandle: SavedStateHandle,
    application: Application,
) : MembersEditingBaseViewModel<TransceiverUserRolePair>(application), ViewDragListener {

    /**
     * Each successful user lookup writes to this; a lookup that fails or returns null data leaves
     * it unchanged.
     */
    private val _userResult = MutableLiveData<SingleEvent<UserEntity>>()

    init {
        _userResult.asLiveData()
    }

    val userResult: LiveData<SingleEvent<UserEntity>> = _userResult

    /**
     * Runs after the fields above are initialized, so _userResult already exists before any flow
     * starts in viewModelScope.
     */
    init {
        combineGetExistsMembersAndOperatorUserRole(observeUserRoleInGroupUseCase, observeGroupExistsMembersAndUserRoleUseCase)
        syncGroups(syncGroupsUseCase)
    }

    /**
     * Maps one pair to one list item, keeping order. The role is rebuilt from the stored role and
     * its permissions rather than taken as is.
     */
    override fun convertToMembers(sourceList: List<TransceiverUserRolePair>): List<MemberListItem> {
        return sourceList.map {
            val transceiverEntity = it.transceiverEntity
            val userRoleEntity = it.userRoleEntity
            MemberListItem.create(
                userId = transceiverEntity.userId,
                nickName = transceiverEntity.displayName,
                avatar = transceiverEntity.displayAvatar,
                avatarThumbnail = transceiverEntity.displayAvatarThumbnail,
                userRole = Role.createRole(
                    userRoleEntity.userAuth.role,
                    userRoleEntity.userAuth.permissions)
            )
        }
    }

    /**
     * Walks down the nested role chain to the member-level permission: Owner goes through
     * admin.member, Admin through member. A null or unknown role gives false.
     */
    override fun canAddMember(): Boolean {
        return when (val operatorRole = operatorUserRole.value) {
            is Role.Owner -> operatorRole.admin.member.getInviteUsers()
            is Role.Admin -> operatorRole.member.getInviteUsers()
            is Role.Member -> operatorRole.getInviteUsers()
            else -> false
        }
    }

    fun combineGetExistsMembersAndOperatorUserRole(
        observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
        observeGroupExistsMembersAndUserRoleUseCase: ObserveGroupExistsMembersAndUserRoleUseCase
    ) {
        // combine emits only after both flows have emitted once. After that, any new value from
        // either flow calls loadMembers again with the latest pair. Error results are wrapped and
        // returned, but launchIn discards what this lambda returns, so errors only mean
        // loadMembers is skipped.
        combine(
            observeUserRoleInGroupUseCase(with(GroupMemberListFragment) { getGroupId() }),
            observeGroupExistsMembersAndUserRoleUseCase(with(GroupMemberListFragment) { getGroupId() })
        ) { operatorUserRoleResult, usersAndUserRolesResult ->
            when (operatorUserRoleResult) {
                is Result2.Success -> {
                    val operatorUserRole = operatorUserRoleResult.data
                    Result2.Success(
                        when (usersAndUserRolesResult) {
                            is Result2.Success -> {
                                loadMembers(usersAndUserRolesResult.data, operatorUserRole)
                                Result2.Success(Unit)
                            }
                            is Result2.Error -> usersAndUserRolesResult
                        }
                    )
                }
                is Result2.Error -> {
                    operatorUserRoleResult
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The removal runs asynchronously and the method returns at once; a success result triggers
     * nothing here.
     */
    fun deleteMembers(userId: String) {
        removeGroupMembersUseCase.invoke(RemoveGroupMembersUseCase.Parameters(
            with(GroupMemberListFragment) { getGroupId() },
            userId
        ))
            .onStart {
                // catch only sees exceptions from the use-case flow and onStart above it, not from
                // the onEach below. onCompletion runs on both normal and failed completion.
                viewInteractionDelegate.releaseViewInteractor()
            }
            .catch { cause ->
                viewInteractionDelegate.clearViewInteractor()
            }
            .onEach { result ->
                when (result) {
                    is Result2.Success -> {
                    }
                    is Result2.Error -> {
                        // Handle the first connection failure found along the cause chain
                        var cause: Throwable? = result.exception
                        // Walks result.exception and then each cause until the chain ends. Only
                        // the first ChatApiException carrying a ConnectionFailure is handed to the
                        // delegate and logged; any other error is dropped silently.
                        while (cause != null) {
                            if (cause is ChatApiException && cause.errorStatus is ChatFailure.ConnectionFailure) {
                                viewInteractionDelegate.handleError(cause.errorStatus as ChatFailure.ConnectionFailure)
                                AppLogger.log(cause.errorStatus.message)
                                break
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewInteractor() }
            .launchIn(viewModelScope)
    }

    /**
     * Only non-null data reaches userResult, wrapped in a fresh SingleEvent each time.
     */
    fun getUserWithUserId(userId: String) {
        getUserWithUserIdUseCase(userId)
            .onEach { result ->
                when (result) {
                    is Result2.Success -> {
                        result.data?.let {
                            _userResult.value = SingleEvent(it)
                        }
                    }
                    is Result2.Error -> {

                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Needs a remove-users permission, checked at admin level for both Owner and Admin, plus a
     * positive compare against the target. Because of && short-circuiting, the !! below is reached
     * only when myRole is Owner or Admin, so it is never null there.
     */
    fun canChangeRoleOf(targetUserRole: Role): Boolean {
        val myRole = operatorUserRole.value
        return when (myRole) {
            is Role.Owner -> {
                myRole.admin.getRemoveUsers()
            }
            is Role.Admin -> {
                myRole.getRemoveUsers()
            }
            else -> {
                false
            }
        } && myRole!!.compare(targetUserRole) > 0
    }

    /**
     * Launches the sync for this group with null as the second parameter and ignores every result
     * it emits.
     */
    fun syncGroups(syncGroupsUseCase: SyncGroupsUseCase) {
        syncGroupsUseCase(SyncGroupsUseCase.Parameters(with(GroupMemberListFragment) { getGroupId() }, null)).launchIn(viewModelScope)
    }
}
