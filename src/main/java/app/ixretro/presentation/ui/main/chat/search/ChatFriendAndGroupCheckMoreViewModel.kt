/*
 * Filters a list of friend and group entries by a search query and exposes the result, an
 * empty-state flag and a one-shot group id event as LiveData. setSearchedItems and saveSearchQuery
 * write two MutableLiveData sources that one MediatorLiveData merges, so a change to either
 * refilters the list and copies each entry with the current query. The empty-state flag is updated
 * as a side effect of that filtering. addDirectGroup runs a use case flow in viewModelScope,
 * calling the delegate when the flow starts and completes, and posts the new group's id on
 * success.
 */
package app.ixretro.presentation.ui.main.chat.search

import timber.log.Timber
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.exception.ChatApiException
import app.result.Result2 as Result
import app.result.SingleEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.alerts.consumers.TextUtils
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.alerts.consumers.asLiveData
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase

class ChatFriendAndGroupCheckMoreViewModel @ViewModelInject constructor(
    private val viewInteractionDelegate: ViewInteractionDelegate,
    private val addDirectGroupUseCase: AddDirectGroupUseCase
) : ViewModel() {

    private val searchedItems = MutableLiveData<List<ChatFriendAndGroupCheckMoreFragment.ListItem>>()
    private val filterString = MutableLiveData<String>()
    /**
     * Built during construction, so the filter lambda refers to emptyStateMutable, which is
     * declared below; the lambda only runs once a source emits to an active observer, after
     * construction has finished.
     */
    private val filteredList = mergeFilteredList(filterString, searchedItems)

    private val emptyStateMutable = MutableLiveData<Boolean>().apply { asLiveData() }

    private val emptyStateLiveData: LiveData<Boolean> = emptyStateMutable

    private val groupIdEventMutable = MutableLiveData<SingleEvent<String>>().apply { asLiveData() }
    private val groupIdEventLiveData: LiveData<SingleEvent<String>> = groupIdEventMutable

    fun mergeFilteredList(
        filterString: MutableLiveData<String>,
        combinedMoreList: MutableLiveData<List<ChatFriendAndGroupCheckMoreFragment.ListItem>>
    ): MediatorLiveData<List<ChatFriendAndGroupCheckMoreFragment.ListItem>> {
        val result = MediatorLiveData<List<ChatFriendAndGroupCheckMoreFragment.ListItem>>()
        // Shared by both sources, so the list and the empty flag follow the same rules whichever
        // input changed.
        val d1 = { filter: String, originalList: List<ChatFriendAndGroupCheckMoreFragment.ListItem> ->
            if (filter.isEmpty()) {
                // With an empty query every entry is kept and its queryString is reset to "".
                originalList
                    .map { listItem ->
                        applyQuery("", listItem)
                    }
                    .also { emptyStateMutable.value = it.isEmpty() }

            } else {
                val resultList = originalList
                    .filter {
                        // Prefix match on the display name is case-sensitive; a name that fails it
                        // can still match if the query appears anywhere in its pinyin form. For
                        // example, "Al" keeps "Alice", but "al" keeps it only through the pinyin
                        // check.
                        it.displayName.startsWith(filter) ||
                            TextUtils.toPinyin(it.displayName)
                                .contains(filter)
                    }
                resultList
                    .map { listItem ->
                        applyQuery(filter, listItem)
                    }
                    .also { emptyStateMutable.value = it.isEmpty() }
            }
        }
        // A query that arrives before any list is filtered against an empty list, which sets the
        // empty flag to true.
        result.addSource(filterString) { filter ->
            result.value = (
                d1(
                    filter,
                    combinedMoreList.value ?: emptyList()
                )
            )
        }
        // A new list is filtered with the last saved query, or with "" if no query has been saved
        // yet.
        result.addSource(combinedMoreList) { moreList ->
            result.value = (
                d1(
                    filterString.value ?: "",
                    moreList
                )
            )
        }
        return result
    }

    fun setSearchedItems(searchedItem: List<ChatFriendAndGroupCheckMoreFragment.ListItem>) {
        searchedItems.value = searchedItem
    }

    fun observeEmptyState(): LiveData<Boolean> {
        return emptyStateLiveData
    }

    fun postGroupId(groupId: String) {
        groupIdEventMutable.value = SingleEvent(groupId)
    }

    fun observeResult(): LiveData<SingleEvent<String>> {
        return groupIdEventLiveData
    }

    fun observeList(): MediatorLiveData<List<ChatFriendAndGroupCheckMoreFragment.ListItem>> {
        return filteredList
    }

    fun saveSearchQuery(filter: String) {
        filterString.value = filter
    }

    fun addDirectGroup(userId: String) {
        // The flow is collected once per call, so repeated taps start independent requests.
        addDirectGroupUseCase(AddDirectGroupUseCase.Parameters(userId))
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }.onEach {
                when (it) {
                    is Result.Success -> {
                        // The event is wrapped in SingleEvent so an observer can treat the id as
                        // handled once.
                        postGroupId(it.data.id)
                    }
                    is Result.Error -> {
                        // Look for a connection failure anywhere in the cause chain
                        var cause: Throwable? = it.exception
                        // Only the first ChatApiException in the chain whose status is a
                        // ConnectionFailure is handled; other errors produce no event here.
                        while (cause != null) {
                            if (cause is ChatApiException) {
                                val failure = cause.errorStatus
                                if (failure is ChatFailure.ConnectionFailure) {
                                    viewInteractionDelegate.handleConnectionError(failure)
                                    Timber.d(failure.message)
                                    break
                                }
                            }
                            cause = cause.cause
                        }
                    }
                }
            }
            .onCompletion {
                // Runs on success, on error and on cancellation of viewModelScope alike.
                viewInteractionDelegate.clearViewModel()
            }.launchIn(viewModelScope)
    }

    /**
     * Returns a copy with the query set and leaves the source list untouched; the when has no
     * else, so each ListItem subtype needs its own branch here.
     */
    private fun applyQuery(
        queryString: String,
        item: ChatFriendAndGroupCheckMoreFragment.ListItem
    ): ChatFriendAndGroupCheckMoreFragment.ListItem {
        return when (item) {
            is ChatFriendAndGroupCheckMoreFragment.ListItem.FriendMore -> {
                item.copy(queryString = queryString)
            }
            is ChatFriendAndGroupCheckMoreFragment.ListItem.GroupMore -> {
                item.copy(queryString = queryString)
            }
        }
    }
}
