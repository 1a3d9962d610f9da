/*
 * Shows an in-conversation message search as a fragment stacked on the back stack. Text typed in
 * the search bar goes to ConversationSearchViewModel.search, which publishes result items and a
 * SearchState. This fragment observes both: the items feed the adapter, and the state switches
 * between the list and an empty layout. The group id and the last query live in the view model's
 * SavedStateHandle under this class's companion keys. The view model both writes them through
 * saveQuery and reads them through getGroupId and getDefaultQuery. Tapping a result navigates to
 * the conversation screen at that message.
 */
package app.ixretro.presentation.ui.main.chat.conversation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.ui.res.ColorRes
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.SearchScreenBinding2
import app.ixretro.chat.search.di.ConversationSearchHiltBase
import search.adapter.SearchResultAdapter
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment

class ConversationSearchFragment :
    ConversationSearchHiltBase<SearchScreenBinding2>(){

    private val viewBinding get() = binding

    /**
     * The view model is scoped to this fragment's own ViewModelStore, so it is dropped together
     * with this fragment and not shared with the host.
     */
    private val viewModel by createViewModelLazy(
        ConversationSearchViewModel::class,
        storeProducer = { viewModelStore }
    )
    /**
     * Each click forwards the result's group id, message id and query, so the conversation screen
     * can open at the matching message.
     */
    private val adapter = SearchResultAdapter { groupId, messageId, queryString ->
        findNavController().navigate(
            ViewIds.conversationFragment, ConversationFragment.createArguments(
                ConversationFragment.RequiredBundle(
                    groupId = groupId,
                    queryString = queryString,
                    messageId = messageId
                )
            )
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): SearchScreenBinding2 {
        return SearchScreenBinding2.inflate(inflater, container, attachToParent)
    }

    override fun onDestroyView() {
        // The adapter field outlives the view. Detaching it here stops it from keeping the
        // destroyed RecyclerView reachable.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // This empties the bundle after super has written to it, so nothing from this fragment's
        // instance state reaches a recreated instance.
        outState.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.setupSearchBar()
        viewBinding.setupRecyclerView()

        viewModel.observeViewModel()
    }

    private fun SearchScreenBinding2.setupSearchBar() {
        searchBar.getSearchEditText().apply inner@{
            requestFocus()
            requireContext()
                .getSystemService<InputMethodManager>()
                ?.showSoftInput(this@inner, InputMethodManager.SHOW_IMPLICIT)
            // The edit text does not restore its own text. Its content comes only from
            // getDefaultQuery, through the queryString assignment below.
            setSaveEnabled(false)
        }

        // This flag records whether the user has typed anything yet. An empty query before any
        // input, such as the initial empty default, is passed to search and shows Idle. After a
        // non-empty query such as "ab", clearing the text back to "" pops this fragment off the
        // back stack instead of searching.
        var isNotEmptyQueryString = false

        // set listener.
        searchBar.setOnQueryListener { queryString ->
            when {
                queryString.isNotEmpty() -> isNotEmptyQueryString = true
                isNotEmptyQueryString -> {
                    parentFragmentManager.popBackStack()
                    return@setOnQueryListener
                }
            }

            viewModel.search(queryString)
        }

        // initialize query.
        searchBar.queryString = getDefaultQuery(viewModel)
    }

    private fun SearchScreenBinding2.setupRecyclerView() {
        recyclerView.adapter = adapter
    }

    private fun ConversationSearchViewModel.observeViewModel() {
        resultsData.observe(viewLifecycleOwner) { items ->

            viewBinding.root.isClickable = items.run {
                // The root takes clicks only while results exist, so an empty screen lets touches
                // reach whatever lies beneath.
                isEmpty() == false
            }

            adapter.submitList(items)
        }

        // Each SearchState shows at most one of the two areas: the result list or the included
        // empty layout.
        uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                ConversationSearchViewModel.SearchState.Idle -> {
                    viewBinding.recyclerView.isVisible = false
                    viewBinding.includedLayout.root.isVisible = false
                }
                ConversationSearchViewModel.SearchState.Results -> {
                    viewBinding.recyclerView.isVisible = true
                    viewBinding.includedLayout.root.isVisible = false
                }
                ConversationSearchViewModel.SearchState.Empty -> {
                    viewBinding.recyclerView.isVisible = false
                    with(viewBinding.includedLayout) {
                        root.isVisible = true
                        root.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), ColorRes.searchEmptyBackground)
                        )
                    }
                }
            }
        }
    }


    // region static members.

    companion object {

        fun newInstance(
            groupId: String,
            defaultQueryString: String? = null
        ): ConversationSearchFragment {

            return ConversationSearchFragment().apply {
                arguments = createArgs(groupId, defaultQueryString)
            }
        }

        fun addTo(
            fragmentManager: FragmentManager,
            @IdRes containerId: Int,
            groupId: String,
            defaultQueryString: String? = null
        ): ConversationSearchFragment {
            return newInstance(
                groupId = groupId,
                defaultQueryString = defaultQueryString
            ).apply {

                // The transaction is added to the back stack, which lets the popBackStack call in
                // the query listener remove this fragment.
                fragmentManager.beginTransaction()
                    .add(containerId, this)
                    .addToBackStack(null)
                    .commit()
            }
        }

        // keys.
        private val KEY_GROUP_ID = "arg.group.id"
        private val KEY_DEFAULT_QUERY = "arg.default.query"

        // create arguments.
        fun createArgs(groupId: String, defaultQueryString: String?): Bundle {
            // A null default query is stored as a null entry, and getDefaultQuery reads that back
            // as "".
            return bundleOf(
                KEY_GROUP_ID to groupId,
                KEY_DEFAULT_QUERY to defaultQueryString
            )
        }

        // save query to ViewModel.
        fun saveQuery(viewModel: ConversationSearchViewModel, query: String) {
            // Every search call passes through here, so getDefaultQuery returns the latest query,
            // including "".
            viewModel.savedStateHandle.set(KEY_DEFAULT_QUERY, query)
        }

        // retrieve from ViewModel.
        fun getGroupId(viewModel: ConversationSearchViewModel) =
            viewModel.savedStateHandle.get<String>(KEY_GROUP_ID) ?: ""

        /**
         * Both getters fall back to "" when the key is missing.
         */
        fun getDefaultQuery(viewModel: ConversationSearchViewModel) =
            viewModel.savedStateHandle.get<String>(KEY_DEFAULT_QUERY) ?: ""

    }
    // endregion
}
