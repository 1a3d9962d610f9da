/*
 * Backs the group-admin editor screen by joining the operator's own role with the group's
 * admin-and-owner list, both observed for the group id read through GroupAdminEditorFragment. Each
 * change passes the admins that have a role, together with the operator's role, to loadMembers.
 * convertToMembers is the override that maps those pairs to list rows, and canAddMember answers
 * from the stored operator role. removeGroupAdmin runs a separate one-shot flow that calls the
 * view delegate's start and completion hooks and reports chat failures. selectUserId publishes a
 * picked user id as a one-time event through userIdLiveData.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.data.chat.Role
import app.chat.relation.TransceiverUserRolePair
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase
import app.pelbebex.core.domain.group.ObserveGroupAdminsAndOwnerUseCase
import app.pelbebex.core.domain.group.RemoveGroupAdminUseCase
import app.ixretro.chat.detail.group.MembersEditingBaseViewModel
import app.contacts.picker.candidate.MemberListItem
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.widget.drag.ViewDragListener
import app.logging.AppLogger
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class GroupAdminEditorViewModel(
    observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
    observeGroupAdminsAndOwnerUseCase: ObserveGroupAdminsAndOwnerUseCase,
    private val removeGroupAdminUseCase: RemoveGroupAdminUseCase,
    private val viewInteractionDelegate: ViewInteractionDelegate,
    val savedStateHandle: SavedStateHandle,
    application: Application,
) : MembersEditingBaseViewModel<TransceiverUserRolePair>(application), ViewDragListener {

    /**
     * Each selection is wrapped in a fresh SingleEvent so a consumer of userIdLiveData can handle
     * it once; asLiveData collects the flow only while the LiveData has an active observer.
     */
    private val _userId = MutableStateFlow(SingleEvent(""))
    val userIdLiveData = _userId.asLiveData()

    init {
        // Runs at construction, so collection starts in viewModelScope as soon as the view model
        // exists and stops when that scope is cancelled.
        combineOperatorUserRoleAndAdminsOwner(observeUserRoleInGroupUseCase, observeGroupAdminsAndOwnerUseCase)
    }

    /**
     * Builds one row per pair, taking identity and avatar fields from the transceiver entity and
     * deriving the row's Role from the auth role and permissions, the same derivation used to
     * filter admins in combineOperatorUserRoleAndAdminsOwner.
     */
    override fun convertToMembers(sourceList: List<TransceiverUserRolePair>): List<MemberListItem> =
        sourceList.map { item ->
            val userAuth = item.userRoleEntity.userAuth
            MemberListItem.create(
                userId = item.transceiverEntity.userId,
                nickName = item.transceiverEntity.displayName,
                avatar = item.transceiverEntity.displayAvatar,
                avatarThumbnail = item.transceiverEntity.displayAvatarThumbnail,
                userRole = Role.createRole(userAuth.role, userAuth.permissions)
            )
        }

    /**
     * An owner may add admins only if the admin permissions it carries grant it, and an admin asks
     * its own permissions; any other role, or a null value, returns false.
     */
    override fun canAddMember(): Boolean =
        when (val role = operatorUserRole.value) {
            is Role.Owner -> role.admin.getAddAdmins()
            is Role.Admin -> role.getAddAdmins()
            else -> false
        }

    /**
     * Returns 0 until the filtered list has a value.
     */
    fun getMemberCount(): Int = filteredMembers.value?.size ?: 0

    fun isOwner(): Boolean = operatorUserRole.value is Role.Owner

    fun selectUserId(userId: String) {
        _userId.value = SingleEvent(userId)
    }

    fun removeGroupAdmin(userId: String) {
        // The flow is collected in viewModelScope and nothing is returned to the caller, so a
        // success result needs no handling here.
        removeGroupAdminUseCase(
            RemoveGroupAdminUseCase.Parameters(
                groupId = with(GroupAdminEditorFragment) { getGroupId() },
                userId = userId
            )
        ).onStart {
            // releaseViewModel runs before the request starts, and clearViewModel runs when the
            // flow ends, whether it succeeds, fails or is cancelled.
            viewInteractionDelegate.releaseViewModel()
        }.onCompletion {
            viewInteractionDelegate.clearViewModel()
        }.onEach {
            when (it) {
                is Result.Success -> Unit
                is Result.Error -> {
                    // Report the first chat failure found along the cause chain.
                    var cause: Throwable? = it.exception
                    // Walks the cause chain. For example, an error wrapping an IOException that
                    // wraps a ChatApiException with a ChatFailure status stops at the second level
                    // and shows that failure. If no level matches, the loop ends at a null cause
                    // and nothing is shown or logged.
                    while (cause != null) {
                        if (cause is ChatApiException && cause.errorStatus is ChatFailure) {
                            viewInteractionDelegate.showFailure(cause.errorStatus as ChatFailure)
                            AppLogger.log(cause.errorStatus.message)
                            break
                        }
                        cause = cause.cause
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Each call starts another collection in viewModelScope, and the init block already makes one
     * call.
     */
    fun combineOperatorUserRoleAndAdminsOwner(
        observeUserRoleInGroupUseCase: ObserveUserRoleInGroupUseCase,
        observeGroupAdminsAndOwnerUseCase: ObserveGroupAdminsAndOwnerUseCase
    ) {
        // combine emits once both flows have emitted, then again whenever either emits, so
        // loadMembers reruns with the latest role and admin list on every change. The combined
        // Result is not collected further, which makes loadMembers the only effect. If the
        // operator role is an error, the admin list is not loaded at all.
        combine(
            observeUserRoleInGroupUseCase(
                with(GroupAdminEditorFragment) { getGroupId() }
            ),
            observeGroupAdminsAndOwnerUseCase(
                with(GroupAdminEditorFragment) { getGroupId() }
            )
        ) { operatorUserRole, admins ->
            when (operatorUserRole) {
                is Result.Success -> Result.Success(
                    when (admins) {
                        is Result.Success -> {
                            // Members without a role are left out of the admin list.
                            admins.data.filter {
                                // For example, three pairs where one auth maps to Role.NoRole
                                // leave two pairs, which go to loadMembers with the operator's
                                // role.
                                it.userRoleEntity.userAuth.let { auth ->
                                    Role.createRole(auth.role, auth.permissions)
                                } !is Role.NoRole
                            }.also { adminList ->
                                loadMembers(
                                    adminList,
                                    operatorUserRole.data
                                )
                            }.let {
                                Result.Success(it)
                            }
                        }
                        is Result.Error -> admins
                    }
                )

                is Result.Error -> operatorUserRole
            }
        }.launchIn(viewModelScope)
    }
}
