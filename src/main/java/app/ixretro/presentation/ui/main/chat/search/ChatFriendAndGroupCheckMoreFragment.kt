/*
 * Shows the full list of friends or groups that matched a chat search, built from a list, a query,
 * a title and a type passed in through fragment arguments. On view creation the observers are
 * registered first, then the passed list is handed to the view model, and then the toolbar, search
 * bar, adapter and header are set up. The view model turns the list into what the adapter shows
 * and reports whether it is empty. Tapping a friend asks the view model for a direct group, while
 * tapping a group posts its id directly. Either result comes back as an event that opens the
 * conversation screen.
 */
package app.ixretro.presentation.ui.main.chat.search

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentChatFriendAndGroupCheckMoreBinding
import app.chat.search.adapter.ChatFriendAndGroupCheckMoreAdapter
import app.ixretro.chat.search.checkmore.HiltChatFriendAndGroupCheckMoreFragment
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

/**
 * Show more Search Friend and Group
 */
class ChatFriendAndGroupCheckMoreFragment :
    HiltChatFriendAndGroupCheckMoreFragment<FragmentChatFriendAndGroupCheckMoreBinding>() {

    /**
     * Argument keys are private, so callers build the bundle only through newArguments;
     * TYPE_FRIEND is public so callers can pick the header type.
     */
    companion object {
        private const val ARG_MORE_TITLE: String = "arg.more.title"
        private const val ARG_MORE_QUERY_STRING: String = "arg.more.query.string"
        private const val ARG_MORE_TYPE: String = "arg.more.type"
        private const val ARG_MORE_LIST: String = "arg.more.list"
        const val TYPE_FRIEND: String = "type.friend"

        fun newArguments(
            toolBarTitle: String,
            queryString: String,
            type: String,
            moreList: List<ListItem>
        ): Bundle = bundleOf(
            ARG_MORE_TITLE to toolBarTitle,
            ARG_MORE_QUERY_STRING to queryString,
            ARG_MORE_TYPE to type,
            ARG_MORE_LIST to moreList
        )
    }

    /**
     * The view model is scoped to this fragment, so it survives configuration changes together
     * with the searched items and query saved in it.
     */
    private val viewModel: ChatFriendAndGroupCheckMoreViewModel by viewModels()
    /**
     * Assigned only in initAdapter, so observeMoreItems must not receive a list before initViews
     * has run.
     */
    private lateinit var chatFriendAndGroupMoreAdapter: ChatFriendAndGroupCheckMoreAdapter

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    /* ===== Lifecycle ===== */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeNavigation()
        observeMoreItems()
        observeEmptyState()

        // The passed list is loaded before initViews, so the view model already holds the items
        // when the search query is saved.
        loadMoreList()
        initViews()
    }

    private fun loadMoreList() {
        // The stored list is read back as generic Parcelables and cast to ListItem; a missing
        // argument gives an empty list rather than null.
        @Suppress("UNCHECKED_CAST")
        val moreList =
            arguments?.getParcelableArrayList<Parcelable>(ARG_MORE_LIST) as List<ListItem>?
                ?: emptyList<ListItem>()
        viewModel.setSearchedItems(moreList)
    }

    private fun initSearchQuery(binding: FragmentChatFriendAndGroupCheckMoreBinding) {
        // A missing query falls back to an empty string, which is both shown in the search bar and
        // saved in the view model so they start out the same.
        val queryString = arguments?.getString(ARG_MORE_QUERY_STRING) ?: ""

        binding.searchBar.getSearchEditText().setText(queryString)
        viewModel.saveSearchQuery(queryString)
    }

    private fun initAdapter(binding: FragmentChatFriendAndGroupCheckMoreBinding) {
        chatFriendAndGroupMoreAdapter = ChatFriendAndGroupCheckMoreAdapter(
            object : ChatFriendAndGroupCheckMoreAdapter.OnItemClickListener {
                override fun onItemClick(item: ListItem) {
                    // The when covers both ListItem subclasses, so every tapped row leads to one
                    // view-model call.
                    when (item) {
                        is ListItem.FriendMore -> {
                            // A friend has no group id yet, so the view model is asked to create
                            // or find a direct group for the user id; the resulting id arrives
                            // through observeResult.
                            viewModel.addDirectGroup(item.userId)
                        }

                        is ListItem.GroupMore -> {
                            // A group already has its id, so it is posted as-is and opens that
                            // conversation through the same navigation event.
                            viewModel.postGroupId(item.groupId)
                        }
                    }
                }
            }
        )

        binding.rvMore.adapter = chatFriendAndGroupMoreAdapter
    }

    private fun initSearchListener(binding: FragmentChatFriendAndGroupCheckMoreBinding) {
        // Each query change is saved in the view model, which produces the filtered list that
        // observeMoreItems submits.
        binding.searchBar.setOnQueryListener { query ->
            viewModel.saveSearchQuery(query)
        }
    }

    private fun initToolBar(binding: FragmentChatFriendAndGroupCheckMoreBinding) {
        val tvTitle = binding.tvTitle
        tvTitle.text = arguments?.getString(ARG_MORE_TITLE) ?: ""

        val ivBack = binding.ivBack
        // Clicks are throttled within the view lifecycle scope, so repeated taps do not trigger
        // navigateUp more than once within the throttle window.
        ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
    }

    private fun initViews() = with(binding) {
        initToolBar(this)
        initSearchListener(this)
        initAdapter(this)
        setHeaderTitle(this)
        initSearchQuery(this)
    }

    private fun setHeaderTitle(binding: FragmentChatFriendAndGroupCheckMoreBinding) {
        // Any value other than TYPE_FRIEND, including a missing argument, shows the groups
        // heading.
        val type = arguments?.getString(ARG_MORE_TYPE)

        binding.clHeaderLayout.tvName.text = when (type) {
            TYPE_FRIEND -> getString(R.string.chat_search_friends)

            else -> getString(R.string.chat_search_groups)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentChatFriendAndGroupCheckMoreBinding {
        return FragmentChatFriendAndGroupCheckMoreBinding.inflate(inflater, container, attachToParent)
    }

    private fun observeNavigation() {
        // EventObserver wraps each group id, so a given result opens the conversation only once
        // and is not replayed when the view is recreated.
        viewModel.observeResult().observe(viewLifecycleOwner, EventObserver { groupId: String ->
            findNavController().navigate(
                R.id.conversationFragment,
                ConversationFragment.createArguments(
                    ConversationFragment.RequiredBundle(groupId = groupId)
                )
            )
        })
    }

    private fun observeMoreItems() {
        viewModel.observeList().observe(viewLifecycleOwner) { list ->
            chatFriendAndGroupMoreAdapter.submitList(list)
        }
    }

    private fun observeEmptyState() {
        // The empty layout and the header with its list are always shown in opposite states, so
        // exactly one of the two is visible.
        viewModel.observeEmptyState().observe(viewLifecycleOwner) { hasNoData ->
            with(binding) {
                if (hasNoData) {
                    layoutEmpty.root.isVisible = true
                    clHeaderLayout.root.isVisible = false
                    rvMore.isVisible = false
                } else {
                    layoutEmpty.root.isVisible = false
                    clHeaderLayout.root.isVisible = true
                    rvMore.isVisible = true
                }
            }
        }
    }

    // ===== ListItem =====
    sealed class ListItem {
        /**
         * Every row carries the query it matched, which the adapter can use to display the match.
         */
        abstract val queryString: String
        abstract val displayName: String

        data class FriendMore(
            val firstLetter: Char,
            val userId: String,
            override val displayName: String,
            override var queryString: String,
            val photoUrl: String
        ) : ListItem(), Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The char is stored as its code, for example 'A' as 65, and rebuilt with toChar
                // when read, since Parcel has no char writer.
                parcel.writeInt(firstLetter.code)
                parcel.writeString(userId)
                parcel.writeString(displayName)
                parcel.writeString(queryString)
                parcel.writeString(photoUrl)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<FriendMore> {
                    override fun createFromParcel(parcel: Parcel): FriendMore {
                        // Fields are read in exactly the order writeToParcel wrote them; changing
                        // either order mixes up the string fields.
                        return FriendMore(
                            firstLetter = parcel.readInt().toChar(),
                            userId = parcel.readString()!!,
                            displayName = parcel.readString()!!,
                            queryString = parcel.readString()!!,
                            photoUrl = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<FriendMore?> = arrayOfNulls(size)
                }
            }
        }

        data class GroupMore(
            val firstLetter: Char,
            val groupId: String,
            override val displayName: String,
            override var queryString: String,
            val photoUrl: String
        ) : ListItem(), Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Written with the same layout as FriendMore, but with groupId in the second slot,
                // so the creators for the two classes are not interchangeable only by their field
                // names.
                parcel.writeInt(firstLetter.code)
                parcel.writeString(groupId)
                parcel.writeString(displayName)
                parcel.writeString(queryString)
                parcel.writeString(photoUrl)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<GroupMore> {
                    override fun createFromParcel(parcel: Parcel): GroupMore {
                        // Reads mirror writeToParcel field by field; a parcel written by an older
                        // layout would throw on the first null string.
                        return GroupMore(
                            firstLetter = parcel.readInt().toChar(),
                            groupId = parcel.readString()!!,
                            displayName = parcel.readString()!!,
                            queryString = parcel.readString()!!,
                            photoUrl = parcel.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<GroupMore?> = arrayOfNulls(size)
                }
            }
        }
    }
}
