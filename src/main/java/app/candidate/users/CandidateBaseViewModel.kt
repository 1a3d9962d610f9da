package app.candidate.users

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import app.ui.res.AppStrings
import app.alerts.consumers.TextUtils
import app.alerts.consumers.asLiveData
import app.result.SingleEvent
import app.contacts.picker.candidate.ListItem as CandidateItem
import app.contacts.picker.candidate.CandidateUncategorized
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Shared base used by candidate-selector screens.
 *
 * - Holds complete UI state and logic
 */
@Suppress("unused")
abstract class CandidateBaseViewModel<T>(
    application: Application
) : AndroidViewModel(application) {


    /** All items shown originally (may contain headers). */
    val candidateItems: MutableStateFlow<List<CandidateItem>> = MutableStateFlow(emptyList())

    /** Currently selected users (unique by userId). Insertion order preserved. */
    val selectedUserSet = linkedSetOf<CandidateItem.User>()

    /** Underlying flow backing the selected users LiveData. */
    val selectedUsersFlow: MutableStateFlow<List<CandidateItem.User>> = MutableStateFlow(emptyList())

    /** Exposed LiveData of the current selection list (immutable). */
    val selectedUsersLiveData: LiveData<List<CandidateItem.User>> =
        selectedUsersFlow.asLiveData()

    /** Emits true when at least one user has been selected. */
    val hasSelectedUsers: LiveData<Boolean> = Transformations.map(selectedUsersLiveData) {
        it.isNotEmpty()
    }

    /** Current filter text; drives search + checked state refresh. */
    val filterText = MutableStateFlow("")

    /** Event bus for completion callbacks (one-shot). */
    private val completionEvent = MutableLiveData<SingleEvent<Unit>>()
    /**
     * also returns completionEvent itself, so the result of asLiveData() is discarded and callers
     * observe the MutableLiveData directly.
     */
    val completionEvents: LiveData<SingleEvent<Unit>> = completionEvent.also { it.asLiveData() }

    /**
     * Items after applying filter:
     * - If search text is empty: keep full list, but refresh checked flags if any selected.
     * - Else: only user rows whose nickname matches are kept.
     */
    val ldCandidateUsers: LiveData<List<CandidateItem>> =
        combine(candidateItems, filterText, selectedUsersFlow) { users, filterString, selectedUsers ->
            if (filterString.isEmpty()) {
                // Checked flags are recomputed from selectedUserIds, the backing set, rather than
                // from the selectedUsers list passed in; both are updated together only in
                // applySelection and removeSelectedUser.
                if (selectedUsers.isNotEmpty()) {
                    users.map { item ->
                        when (item) {
                            is CandidateItem.StickyHeader -> item
                            is CandidateItem.User ->
                                item.copy(isChecked = selectedUserIds.contains(item.userId))
                        }
                    }
                } else users
            } else {
                // With query: filter user rows only
                users.asSequence()
                    .filter {
                        // Headers are always dropped while a query is active, so a filtered list
                        // has no sections. The match is case-sensitive because ignoreCase is
                        // false.
                        it is CandidateItem.User && it.nickname.contains(filterString, false)
                    }
                    .map { item ->
                        val selectedListItem = item as CandidateItem.User
                        // The cast cannot fail because the filter above keeps only User rows.
                        // filterString is copied onto the row along with the current checked
                        // state.
                        selectedListItem.copy(
                            filterString = filterString,
                            isChecked = selectedUserIds.contains(selectedListItem.userId)
                        )
                    }
                    .toList()
            }
        }.asLiveData()



    /** Snapshot of selected user IDs (derived from the ordered Set). */
    val selectedUserIds: List<String>
        get() = selectedUserSet.map { it.userId }

    /** Map a source item to a candidate model. */
    abstract fun mapItem(item: T): CandidateUncategorized

    /** Reset internal states and clear UI caches. */
    fun reset() {
        // The set is cleared before the flows are reset, so the later emissions never see stale
        // selections.
        selectedUserSet.clear()
        filterText.value = ""
        candidateItems.value = emptyList()
        selectedUsersFlow.value = emptyList()
    }

    /** Factory for a sticky header row for the given letter. */
    fun createHeader(letter: Char): CandidateItem.StickyHeader =
        CandidateItem.StickyHeader(letter)

    /** Build a user row for the given candidate. */
    fun toUserItem(item: CandidateUncategorized, isAdded: Boolean): CandidateItem.User = CandidateItem.User(
        firstLetter = TextUtils.firstLetterOf(item.nickname),
        filterString = "",
        avatar = item.avatar,
        nickname = item.nickname,
        userId = item.userId,
        isChecked = false,
        hasBeenAdded = isAdded
    )

    /** Toggle selection flag for a row by userId. */
    fun toggleUser(item: CandidateItem, userId: String): CandidateItem =
        when (item) {
            is CandidateItem.StickyHeader -> item.copy()
            is CandidateItem.User -> {
                // Only the row with a matching userId flips its flag and changes the selection
                // set; every other row is copied unchanged.
                if (item.userId == userId) {
                    item.copy(isChecked = !item.isChecked).also { toggled ->
                        toggleSelection(userId, toggled)
                    }
                } else item.copy()
            }
        }

    /**
     * Prepare a concise summary string for the currently selected users (first 3 names, then a count of the rest).
     */
    fun buildSelectedSummary(): String {
        val list = selectedUsersFlow.value.map { it.nickname }
        return buildString {
            list.forEachIndexed { index, s ->
                when {
                    // The first name is written without a separator, so an empty selection yields
                    // an empty string.
                    index == 0 -> {
                        append("%s".format(s))
                    }

                    // Only the fourth name appends the "and others" text, and the count is the
                    // remainder. With 5 names it formats list.size - 3 = 2, and names 5 onward add
                    // nothing.
                    index > 2 -> {
                        if (index == 3) {
                            val moreStringFormat = getApplication<Application>().getString(AppStrings.andOtherPeople)
                            append(moreStringFormat.format(list.size - 3))
                        }
                    }

                    else -> {
                        // The second and third names are written as a comma, the name, then a
                        // trailing space. For example, [Ann, Bo, Cy] gives "Ann,Bo ,Cy ".
                        append(",%s ".format(s))
                    }
                }
            }
        }
    }

    /** Add [item] to the selection, or remove the selected entry with the same [userId]. */
    fun toggleSelection(userId: String, item: CandidateItem.User) {
        // Lookup is by userId rather than equality, so a copy with a different isChecked still
        // removes the existing entry.
        val mutableUserItem = selectedUserSet.firstOrNull { it.userId == userId }
        if (mutableUserItem == null) {
            selectedUserSet.add(item)
        } else {
            selectedUserSet.remove(mutableUserItem)
        }
    }

    /** True if the given user id is in the existing ids list. */
    fun containsUserId(userId: String, existsIdsMap: List<String>): Boolean =
        existsIdsMap.contains(userId)

    /** Group and publish into [candidateItems] with sticky headers and a '#' bucket at the end. */
    fun groupAndPublish(originItems: List<T>, existsIdsMap: List<String>) {
        toCandidateUsers(originItems)
            .map { toUserItem(it, containsUserId(it.userId, existsIdsMap)) }
            .groupBy { it.firstLetter }
            .let { allGroupByFirstLetter ->
                val allKeys = allGroupByFirstLetter.keys
                // Keys are sorted first, so both buckets keep ascending order. For example, keys
                // {b, 3, a} become false to [a, b] and true to [3].
                val allKeysTransform = allKeys.sorted().groupBy { value -> value.isDigit() }
                candidateItems.value = buildSections(allKeysTransform, allGroupByFirstLetter)
            }
    }



    /** Build ordered rows: lettered groups first, then [#]; each group prefixed by a header. */
    fun buildSections(
        allKeys: Map<Boolean, List<Char>>,
        allGroupByFirstLetter: Map<Char, List<CandidateItem.User>>
    ): List<CandidateItem> {
        val list = mutableListOf<CandidateItem>()
        val nonNumericKeys = allKeys[false].orEmpty()
        val numericKeys = allKeys[true].orEmpty()
        nonNumericKeys.forEach { letter ->
            allGroupByFirstLetter[letter]
                ?.takeIf { it.isNotEmpty() }
                ?.also { rows ->
                    list += createHeader(letter)
                    list += rows
                }
        }
        // All digit-led groups share one '#' header, placed after the letter sections. A digit
        // group that is empty still adds nothing.
        if (numericKeys.isNotEmpty()) {
            list += createHeader('#')
            numericKeys.forEach { letter ->
                list += allGroupByFirstLetter[letter].orEmpty()
            }
        }
        return list
    }


    fun toCandidateUsers(items: List<T>) = items.map { item -> mapItem(item) }

    /**
     * Emit one-shot completion and reset selection state.
     */
    fun resetAndComplete() {
        reset()
        // The one-shot wrapper is emitted after reset(), so observers of the completion event see
        // cleared state.
        completionEvent.value = SingleEvent(Unit)
    }

    /** Update filter text (search string). */
    fun setFilterText(filter: String) {
        filterText.value = filter
    }

    /** Toggle the row with [userId] and publish the new selection. */
    fun applySelection(userId: String) {
        val mutableList = mutableListOf<CandidateItem>()
        candidateItems.value.forEach { listItem ->
            mutableList += toggleUser(listItem, userId)
        }
        candidateItems.value = mutableList
        // The selection is published after every row has been toggled, because toggleUser updates
        // selectedUserSet as a side effect.
        selectedUsersFlow.value = selectedUserSet.toList()
    }

    /** Remove [item] from the selection and uncheck its row. */
    fun removeSelectedUser(item: CandidateItem.User) {
        // Removal uses equals on the whole User, so an item whose isChecked differs from the
        // stored entry leaves the set unchanged.
        selectedUserSet.remove(item)
        selectedUsersFlow.value = selectedUserSet.toList()

        // indexOf also uses equals, so only a row identical to item is unchecked; if none matches,
        // the list is left as it is.
        val indexOf = candidateItems.value.indexOf(item)
        if (indexOf != -1) {
            val copy = candidateItems.value.toMutableList()
            val userItem = copy[indexOf] as CandidateItem.User
            copy[indexOf] = userItem.copy(isChecked = false)
            candidateItems.value = copy
        }
    }
}
