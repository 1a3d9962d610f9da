/*
 * Keeps member list state for a member editing screen and turns it into a filtered list with edit
 * permissions. Members, filter text, editing flag and operator role are combined, so a change to
 * any of them recomputes filteredMembers. Subclasses convert their own source type and decide
 * whether an invite header appears. Until loadMembers runs, the list holds at most that header.
 * When another layout starts dragging, the previously dragged layout is closed.
 */
package app.ixretro.chat.detail.group

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import app.contacts.picker.candidate.MemberListItem
import app.widget.drag.ViewDragListener
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout
import app.pelbebex.core.data.chat.Role
import app.result.SingleEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * [T] is the source item type that is converted into the list of member items
 */
abstract class MembersEditingBaseViewModel<T>(application: Application): AndroidViewModel(application),
    ViewDragListener {

    private val members: MutableStateFlow<List<MemberListItem>> = MutableStateFlow(emptyList())

    // Handle exclusive view dragging
    private val dragState = MutableLiveData<Pair<ViewDragLayout, View>?>()

    /**
     * Starts false; toggled by toggleEditing, and it makes rows editable only where the operator
     * also has rights.
     */
    protected val editing: MutableStateFlow<Boolean> = MutableStateFlow(false)

    protected val filterString: MutableStateFlow<String> = MutableStateFlow("")

    protected val operatorUserRole: MutableStateFlow<Role> = MutableStateFlow(Role.NoRole)

    val operatorUserRoleData: LiveData<Role> = operatorUserRole.asLiveData()

    private val dialogState: MutableStateFlow<SingleEvent<Boolean>> = MutableStateFlow(
        SingleEvent(false))

    val dialogStateData: LiveData<SingleEvent<Boolean>> = dialogState.asLiveData()

    /**
     * Members matching the current filter string, with edit permissions applied
     * for the operator's role and the editing state
     */
    val filteredMembers: LiveData<List<MemberListItem>> = combine(
        members, filterString, editing, operatorUserRole
    ) { users, filterString, clickEditStatus, operatorUserRole ->

        val list = mutableListOf<MemberListItem>()
        if (filterString.isEmpty()) {
            // canAddMember is read on every recomputation but is not observed itself, so a change
            // in its answer shows only after one of the four flows changes.
            if (canAddMember()) {
                list.add(MemberListItem.InviteMemberHeader("", "", "", "", ""))
            }
            list.addAll(users)
        } else {
            // While filtering, the invite header is left out and only matching names remain.
            list.addAll(filterByName(users, filterString))
        }
        applyEditPermissions(clickEditStatus, list, operatorUserRole)

    }.asLiveData()

    fun toggleEditing() {
        this.editing.value = !this.editing.value
    }

    fun isEditing(): Boolean {
        return editing.value
    }

    fun showDialog() {
        dialogState.value = SingleEvent(true)
    }

    fun hideDialog() {
        dialogState.value = SingleEvent(false)
    }

    abstract fun canAddMember(): Boolean

    private fun applyEditPermissions(
        clickEditStatus: Boolean, members: List<MemberListItem>,
        operatorUserRole: Role,
    ): List<MemberListItem> {

        // Owner rows and the invite header are never editable; Admin, Member and Blacklist rows go
        // through canEditMember.
        return members.map {
            val targetUserRole = it.userRole
            when (it) {
                is MemberListItem.Owner -> it.copy(isEditMode = false)

                is MemberListItem.InviteMemberHeader -> it.copy(isEditMode = false)

                is MemberListItem.Admin -> it.copy(
                    isEditMode = canEditMember(targetUserRole, operatorUserRole, clickEditStatus)
                )

                is MemberListItem.Member -> it.copy(
                    isEditMode = canEditMember(targetUserRole, operatorUserRole, clickEditStatus)
                )

                is MemberListItem.Blacklist -> it.copy(
                    isEditMode = canEditMember(targetUserRole, operatorUserRole, clickEditStatus)
                )

            }
        }
    }

    fun canEditMember(
        targetUserRole: Role?, operatorUserRole: Role, clickEditStatus: Boolean,
    ): Boolean {
        // The target must have a role, the operator must rank above it by compare, and the
        // operator must be able to remove users; when all three hold, the result simply follows
        // the editing flag.
        return if (targetUserRole != null && operatorUserRole.compare(targetUserRole) > 0
            && isManager(operatorUserRole)
        ) {
            clickEditStatus
        } else false
    }

    fun isManager(operatorUserRole: Role): Boolean {
        // An Owner's right comes from its nested admin role; every other role that is not Admin
        // gets false.
        return when (operatorUserRole) {
            is Role.Owner -> operatorUserRole.admin.getRemoveUsers()
            is Role.Admin -> operatorUserRole.getRemoveUsers()
            else -> false
        }
    }

    fun setFilterString(filterString: String) {
        this.filterString.value = filterString
    }

    private fun filterByName(users: List<MemberListItem>, filterString: String): List<MemberListItem> {
        // Matching is a case-sensitive substring test on nickname, so "an" matches "Dana" but not
        // "ANNA"; convertToMembers must not yield InviteMemberHeader items, or the else branch
        // throws.
        return users.filter {
            it.nickname.contains(filterString, ignoreCase = false)
        }.map {
            when (it) {
                is MemberListItem.Owner -> {
                    it.copy(filterString = filterString)
                }

                is MemberListItem.Admin -> {
                    it.copy(filterString = filterString)
                }

                is MemberListItem.Member -> {
                    it.copy(filterString = filterString)
                }

                is MemberListItem.Blacklist -> {
                    it.copy(filterString = filterString)
                }

                else -> throw IllegalStateException("filter item cast issue")
            }
        }
    }

    override fun onDragStart(
        viewDragLayout: ViewDragLayout, child: View,
    ) {
        // dragState is never cleared in onDragEnd, so the last layout that started dragging stays
        // recorded here.
        dragState.value?.let {
            if (it.first != viewDragLayout) {
                it.first.close(child.id)
            }
        }
        dragState.value = viewDragLayout to child
    }

    override fun onDragEnd(
        viewDragLayout: ViewDragLayout, child: View,
    ) {
    }

    protected abstract fun convertToMembers(sourceList: List<T>): List<MemberListItem>

    fun loadMembers(sourceList: List<T>, operatorUserRole: Role) {
        // The role is set before the members; each assignment feeds the combine, so the list may
        // be recomputed for the new role before the new members arrive.
        this.operatorUserRole.value = operatorUserRole
        members.value = convertToMembers(sourceList)
    }
}
