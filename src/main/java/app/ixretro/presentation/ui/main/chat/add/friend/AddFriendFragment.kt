/*
 * Runs a screen where the user types an id into a search bar and looks up another user. Typing
 * changes which views are visible. The search button or the keyboard's search action sends the
 * query to the view model. Its observed results either open a member page, show an error dialog or
 * switch the screen to the "no result" state. The query listener and setStatus both toggle the
 * same three views, so whichever runs last decides what is visible.
 */
package app.ixretro.presentation.ui.main.chat.add.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.showDialog
import app.ui.res.AppStrings
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.FragmentAddFriendBinding
import app.ixretro.presentation.ui.common.dialog.AddFriendFragmentBase
import app.ixretro.presentation.ui.common.dialog.DismissDialogClickListener
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment
import app.ui.flowbinding.throttledClicks
import app.result.EventObserver

class AddFriendFragment : AddFriendFragmentBase<FragmentAddFriendBinding>() {
    private val viewModel: AddFriendViewModel by viewModels<AddFriendViewModel>()

    override fun onResume() {
        super.onResume()
        val binding = this.binding
        // Each time the screen comes back, for example after returning from a member page,
        // visibility is reset to STATUS_READY and then the query text is cleared.
        binding.setStatus()
        binding.searchBar.getSearchEditText().setText("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        bindViews(binding)
        observeViewModel()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentAddFriendBinding = FragmentAddFriendBinding.inflate(inflater, container, attachToParent)

    private fun bindViews(binding: FragmentAddFriendBinding) {
        binding.ivBack.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            findNavController().navigateUp()
        }
        binding.btnSearch.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // An empty query does nothing, so searchUser only ever gets a non-empty string from
            // this button.
            if (binding.searchBar.queryString.length > 0) {
                viewModel.searchUser(binding.searchBar.queryString)
            }
        }
        binding.searchBar.apply {
            // Holds the latest query text so the editor action listener below can read it when the
            // keyboard's search key is pressed.
            var searchString = ""
            setOnQueryListener { queryString ->
                binding.tvMyId.isVisible = queryString.isEmpty()
                binding.btnSearch.isVisible = queryString.isNotEmpty()
                // Any edit hides the "no result" text from the previous search, so it never stays
                // next to a new query.
                binding.tvSearchEmpty.isVisible = false
                binding.tvSearchId.text = getString(AppStrings.search_with_colon, queryString)
                searchString = queryString
            }
            getSearchEditText().apply {
                setHint(AppStrings.search_hint)
                setImeOption(EditorInfo.IME_ACTION_SEARCH)
                // Returns true only when it starts a search, which consumes the search key; every
                // other action returns false and keeps its default handling.
                setOnEditorActionListener { _, id, _ ->
                    if (id == EditorInfo.IME_ACTION_SEARCH && searchString.isNotEmpty()) {
                        viewModel.searchUser(searchString)
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.foundUserId.observe(viewLifecycleOwner, EventObserver {
            // Opens main_fragment with arguments built from the found user id.
            findNavController().navigate(ViewIds.main_fragment, GroupMemberPageFragment.createArguments(it))
        })
        viewModel.userInfo.observe(viewLifecycleOwner) {
            // Only the first element of the userInfo pair is shown, as the user's own id.
            binding.tvMyId.text = getString(AppStrings.my_id, it.first)
        }
        viewModel.inputError.observe(viewLifecycleOwner, EventObserver {
            requireContext().showDialog {
                setMessage(getString(AppStrings.add_friend_error))
                setPositiveButton(
                    AppStrings.dialog_confirm,
                    DismissDialogClickListener
                )
            }
        })
        viewModel.searchEmpty.observe(viewLifecycleOwner, EventObserver {
            // A search with no match hides the id and the button and shows the empty text.
            binding.setStatus(STATUS_NO_RESULT)
        })
    }

    // Shows either the own id, the search button or the "no result" text
    private fun FragmentAddFriendBinding.setStatus(status: Int = STATUS_READY) {
        // Each status shows exactly one of tvMyId, tvSearchEmpty and btnSearch and hides the other
        // two.
        when (status) {
            STATUS_READY -> {
                tvMyId.isVisible = true
                tvSearchEmpty.isVisible = false
                btnSearch.isVisible = false
            }
            STATUS_NO_RESULT -> {
                tvMyId.isVisible = false
                tvSearchEmpty.isVisible = true
                btnSearch.isVisible = false
            }
            STATUS_RESULT -> {
                tvMyId.isVisible = false
                tvSearchEmpty.isVisible = false
                btnSearch.isVisible = true
            }
        }
    }

    /**
     * These codes only choose a branch in setStatus; any other value matches no branch and leaves
     * visibility unchanged.
     */
    companion object {
        private const val STATUS_READY = 0
        private const val STATUS_RESULT = 1
        private const val STATUS_NO_RESULT = 2
    }
}
