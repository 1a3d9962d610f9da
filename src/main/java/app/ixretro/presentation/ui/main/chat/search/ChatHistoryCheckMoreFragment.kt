/*
 * Shows the full list of chat-history search results that a caller passes in through the fragment
 * arguments. A caller builds those arguments with newArgs. onViewCreated first wires up the
 * toolbar and creates the adapter, then submits a header row followed by the passed items. The
 * back button navigates up.
 */
package app.ixretro.presentation.ui.main.chat.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.flowbinding.throttledClicks
import app.ui.res.AppStrings
import app.ixretro.presentation.binding.FragmentChatHistoryCheckMoreBinding
import app.chat.search.adapter.ChatHistoryCheckMoreAdapter
import app.ixretro.chat.search.checkmore.HiltChatHistoryCheckMoreFragment
import app.chat.list.SearchResultItem

class ChatHistoryCheckMoreFragment :
    HiltChatHistoryCheckMoreFragment<FragmentChatHistoryCheckMoreBinding>() {
    companion object {

        private const val ARG_MORE_LIST = "arg.more.list"
        private const val ARG_MORE_TITLE = "arg.more.title"

        /**
         * The list is copied into an ArrayList because putParcelableArrayList needs that type.
         */
        fun newArgs(
            title: String,
            moreList: List<SearchResultItem.ChatHistorySearchSingle>
        ): Bundle {
            return Bundle().apply {
                putString(ARG_MORE_TITLE, title)
                putParcelableArrayList(ARG_MORE_LIST, ArrayList(moreList))
            }
        }
    }

    /**
     * Assigned in setupRecyclerView, so that method has to run before populateMoreList touches the
     * adapter.
     */
    lateinit var chatHistoryMoreAdapter: ChatHistoryCheckMoreAdapter


    private fun populateMoreList() {
        // If the argument is missing, only the header row is shown.
        val searchSingles = arguments?.getParcelableArrayList<SearchResultItem.ChatHistorySearchSingle>(
            ARG_MORE_LIST
        ) ?: listOf()
        // The header always comes first, so adapter position 0 is never a search result.
        val moreList = mutableListOf<SearchResultItem>(
            SearchResultItem.SearchHeader(
                AppStrings.chatHistoryHeader
            )
        ).apply {
            addAll(searchSingles)
        }
        chatHistoryMoreAdapter.submitList(moreList)
    }

    private fun setupRecyclerView(binding: FragmentChatHistoryCheckMoreBinding) {
        chatHistoryMoreAdapter = ChatHistoryCheckMoreAdapter()
        binding.rvMore.run {
            adapter = this@ChatHistoryCheckMoreFragment.chatHistoryMoreAdapter
        }
    }

    private fun initToolBar(binding: FragmentChatHistoryCheckMoreBinding) {
        // If no title is passed, the title view is left blank.
        val title = arguments?.getString(ARG_MORE_TITLE) ?: ""
        binding.tvTitle.text = title
        // Click collection runs in the view's lifecycleScope, so it is cancelled when the view is
        // destroyed.
        binding.ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun initViews() {
        initToolBar(binding)
        setupRecyclerView(binding)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentChatHistoryCheckMoreBinding {
        return FragmentChatHistoryCheckMoreBinding.inflate(
            inflater,
            container,
            attachToParent
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empties everything the superclass wrote, so a recreated fragment receives no saved state
        // of its own and rebuilds its rows from the arguments.
        outState.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter must exist before populateMoreList submits data.
        initViews()
        populateMoreList()
    }
}
