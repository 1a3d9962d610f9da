/*
 * Runs message searches within a single group and exposes the outcome as two LiveData values: the
 * mapped result items and a SearchState of Idle, Empty or Results. Each search call replaces any
 * search still running, stores the query in the SavedStateHandle, and then either resets to Idle
 * or collects the use case's flow in viewModelScope. Successful emissions are turned into
 * SearchItem values by SearchItemMapper before they are published. The result list is always set
 * before the state, so state observers see matching items.
 */
package app.ixretro.presentation.ui.main.chat.conversation.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import search.item.SearchItem
import search.item.SearchItemMapper
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase
import app.result.Result2 as Result
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConversationSearchViewModel(
    getSearchMessageWithGroupUseCase: GetSearchMessageWithGroupUseCase,
    val savedStateHandle: SavedStateHandle,
    application: Application,
) :
    AndroidViewModel(application) {

    private val searchMessageUseCase = getSearchMessageWithGroupUseCase
    private var searchJob: Job? = null

    private val _uiState = MutableLiveData<SearchState>()
    val uiState: LiveData<SearchState>
        get() = _uiState

    private val _results = MutableLiveData<List<SearchItem>>()
    val resultsData: LiveData<List<SearchItem>>
        get() = _results

    /**
     * try to search by [queryString].
     */
    fun search(queryString: String) {
        // Cancelling the previous collection keeps late emissions from an older query from
        // overwriting the results of this one.
        searchJob?.cancel()
        searchJob = null

        ConversationSearchFragment.saveQuery(this, queryString)

        // An empty query starts no use case. It clears the list and returns to Idle.
        if (queryString.isEmpty()) {
            _results.value = emptyList()
            _uiState.value = SearchState.Idle
            return
        }

        searchJob = searchMessageUseCase.invoke(
            GetSearchMessageWithGroupUseCase.Params(
                ConversationSearchFragment.getGroupId(this), queryString
            )
        )
            .onEach { resultsOrNull ->
                if (resultsOrNull !is Result.Success) return@onEach

                // The flow can emit more than once, and every successful emission replaces the
                // results. The query and application context are passed to the mapper together
                // with the raw data.
                resultsOrNull
                    .data
                    .let { data ->
                        SearchItemMapper.search(getApplication(), queryString, data)
                    }
                    .also {
                        // If the mapper yields no items, the list is cleared and the state becomes
                        // Empty, which shows the empty layout. For example, three mapped items
                        // give Results, and zero give Empty.
                        if (it.isEmpty()) {
                            _results.value = emptyList()
                            _uiState.value = SearchState.Empty
                        } else {
                            _results.value = it
                            _uiState.value = SearchState.Results
                        }
                    }
            }
            .launchIn(viewModelScope)
    }

    // region definition.

    sealed class SearchState {
        object Idle : SearchState()
        object Empty : SearchState()
        object Results : SearchState()
    }
    // endregion
}
