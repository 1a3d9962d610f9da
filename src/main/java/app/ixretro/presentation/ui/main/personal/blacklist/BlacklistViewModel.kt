/*
 * Keeps a user's blacklist searchable for a screen and tracks which of four empty or non-empty
 * states the view should show. On creation it starts a blacklist sync, passing any chat connection
 * failure found in the error chain to the alert delegate. It also copies each successfully
 * observed user list into a LiveData. A MediatorLiveData recomputes the filtered, grouped list
 * whenever that list or the filter set through setFilter changes, and each recomputation also
 * updates the state flow exposed as stateLiveData.
 */
package app.ixretro.presentation.ui.main.personal.blacklist

import timber.log.Timber
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.TextUtils
import app.ixretro.presentation.ui.main.personal.blacklist.vo.BlacklistGrouper
import app.ixretro.presentation.ui.main.personal.blacklist.vo.BlacklistItem
import app.chat.api.errors.ChatFailure
import app.chat.entity.UserEntity
import app.pelbebex.core.data.api.exception.ChatApiException
import app.pelbebex.core.domain.user.ObserveBlacklistUseCase
import app.pelbebex.core.domain.user.SyncBlacklistUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class BlacklistViewModel(
  observeBlacklistUseCase: ObserveBlacklistUseCase,
  syncBlacklistUseCase: SyncBlacklistUseCase,
  viewInteractionDelegate: AlertViewDelegate
) : ViewModel() {

  private val viewInteraction = viewInteractionDelegate

  private val contactsLiveData = MutableLiveData<List<UserEntity>>()
  private val filterStringLiveData = MutableLiveData<String>()
  /**
   * Must be declared after the two source LiveData, because property initializers run in order and
   * combineBlacklist registers both of them as sources.
   */
  val filteredBlacklist: LiveData<List<BlacklistItem>> = combineBlacklist(contactsLiveData, filterStringLiveData)
  /**
   * Starts as NoResultsState until the first list or filter value triggers a recomputation.
   */
  private val stateFlow = MutableStateFlow<ViewState>(ViewState.NoResultsState)
  val stateLiveData: LiveData<ViewState> = stateFlow.asLiveData()

  init {
    // Sync errors arrive as Result.Error values rather than thrown exceptions, so they are handled
    // in onEach, and success needs no action. The catch and onCompletion steps both end with
    // clearViewModel.
    syncBlacklistUseCase(Unit)
      .onStart {
        viewInteraction.releaseViewModel()
      }
      .catch {
        viewInteraction.clearViewModel()
      }
      .onEach {
        when (it) {
          is Result.Success -> {}
          is Result.Error -> {
            // Walk the cause chain looking for a connection failure reported by the chat API
            var throwable: Throwable? = it.exception
            // Checks each cause in turn and handles only the first ChatApiException whose status
            // is a ConnectionFailure. For example, an exception whose cause is such a
            // ChatApiException is handled on the second pass. Any other error ends the loop
            // silently once cause is null.
            while (throwable != null) {
              if (throwable is ChatApiException) {
                val errorStatus = throwable.errorStatus
                if (errorStatus is ChatFailure.ConnectionFailure) {
                  viewInteraction.handleConnectionError(errorStatus)
                  Timber.d(errorStatus.message)
                  break
                }
              }
              throwable = throwable.cause
            }
          }
        }
      }.onCompletion { viewInteraction.clearViewModel() }.launchIn(viewModelScope)

    // Failed emissions are dropped here, so the last good list stays on screen.
    observeBlacklistUseCase(Unit).filterIsInstance<Result.Success<List<UserEntity>>>()
      .onEach {
        contactsLiveData.value = it.data
      }.launchIn(viewModelScope)
  }

  private fun combineBlacklist(contactsLiveData: MutableLiveData<List<UserEntity>>, filterStringLiveData: MutableLiveData<String>): LiveData<List<BlacklistItem>> {
    val combinedLiveData = MediatorLiveData<List<BlacklistItem>>()
    combinedLiveData.addSource(contactsLiveData) {
      // A filter that has never been set counts as empty, so the full list is grouped.
      val filterSequence = filterStringLiveData.value ?: ""
      combinedLiveData.value = filterBlacklist(filterSequence, it)
    }

    combinedLiveData.addSource(filterStringLiveData) {
      // Before the first list arrives, a filter change groups an empty list and reports an empty
      // result.
      val contactlist = contactsLiveData.value ?: emptyList()
      combinedLiveData.value = filterBlacklist(it, contactlist)
    }
    return combinedLiveData
  }

  private fun filterBlacklist(filterString: String, filterBlacklist:List<UserEntity>): List<BlacklistItem> {
    if (filterString.isEmpty()) {
      updateFilterState(filterBlacklist.isEmpty())
      return BlacklistGrouper.group(filterString, filterBlacklist)
    } else {
      // The match is case-sensitive and succeeds on either the raw nickname or the string returned
      // by TextUtils.toPinyin for it.
      val filteredList = filterBlacklist.filter { user->
        user.nickname.contains(filterString) ||
            TextUtils.toPinyin(user.nickname).contains(filterString) }
      updateFilterState(filteredList.isEmpty())
      return BlacklistGrouper.group(filterString, filteredList)
    }
  }

  private fun updateFilterState(searchResultIsEmpty: Boolean) {
    // Reads the query from the LiveData rather than from filterBlacklist's argument. When the
    // filter source fires, the LiveData already holds the new value, so the two agree.
    val searchQuery = filterStringLiveData.value ?: ""

    // For example, the query "ab" with no matches gives FilteredNoResultsState, while an empty
    // query with three users gives ResultsState.
    if (searchQuery.isEmpty() && searchResultIsEmpty) {
      reduceState {
        ViewState.NoResultsState
      }
    } else if (searchQuery.isEmpty() && !searchResultIsEmpty) {
      reduceState {
        ViewState.ResultsState
      }
    } else if (searchQuery.isNotEmpty() && searchResultIsEmpty) {
      reduceState {
        ViewState.FilteredNoResultsState
      }
    } else if (searchQuery.isNotEmpty() && !searchResultIsEmpty) {
      reduceState {
        ViewState.FilteredResultsState
      }
    }
  }

  fun setFilter(filter: String) {
    filterStringLiveData.value = filter
  }

  /**
   * Passes the current state to reduce, but every caller here ignores it and returns a fixed
   * state.
   */
  private fun reduceState(reduce: (ViewState)->ViewState) {
    stateFlow.value = reduce(stateFlow.value)
  }

  sealed class ViewState {
    object NoResultsState: ViewState()
    object ResultsState: ViewState()
    object FilteredNoResultsState: ViewState()
    object FilteredResultsState: ViewState()
  }

}
