/*
 * Shows the user's blacklist in a searchable RecyclerView, with a back button and an empty-state
 * layout. Once the view exists, it subscribes to the view model's filtered list and view state,
 * then wires the toolbar, search bar and list. Each search query goes to the view model, and the
 * filtered result comes back through the same list observer into the adapter. Tapping a row opens
 * the group member page for that entry's user.
 */
package app.ixretro.presentation.ui.main.personal.blacklist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentBlacklistBinding
import app.blacklist.adapter.BlacklistAdapter
import app.blacklist.adapter.BlacklistFragmentBase
import app.alerts.consumers.DividerDecoration
import app.alerts.consumers.SectionDecoration
import app.alerts.consumers.throttledClicks
import app.ixretro.presentation.ui.main.friend.detail.GroupMemberPageFragment

class BlacklistFragment : BlacklistFragmentBase<FragmentBlacklistBinding>() {
    private val viewModel: BlacklistViewModel by viewModels()

    /**
     * The adapter is built on first access and kept for the fragment's whole life, across view
     * recreation. Its click callback gets the tapped item and navigates with that item's userId
     * and the ChatDetailSettings type.
     */
    private val adapter by lazy { BlacklistAdapter {
        findNavController().navigate(R.id.groupMemberPageFragment, GroupMemberPageFragment.createArguments(it.userId, GroupMemberPageFragment.SettingsType.ChatDetailSettings)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the views are set up, and both use viewLifecycleOwner,
        // so they are removed when the view is destroyed and not stacked when it is rebuilt.
        observeViewModel()
        binding.setupViews()
    }

    override fun onDestroyView() {
        // Clearing the adapter here drops the destroyed RecyclerView's hold on the long-lived lazy
        // adapter.
        binding.rvBlacklist.adapter = null
        super.onDestroyView()
    }

    private fun FragmentBlacklistBinding.setupToolbar() {
        ivBack.throttledClicks {
            findNavController().navigateUp() }
    }

    private fun FragmentBlacklistBinding.setupViews() {
        setupToolbar()
        setupSearch()
        setupRecyclerView()
    }

    private fun FragmentBlacklistBinding.setupSearch() {
        // The query text is passed unchanged; filtering is done in the view model and arrives
        // through filteredBlacklist.
        searchBar.setOnQueryListener {
            viewModel.setFilter(it)
        }
    }

    private fun FragmentBlacklistBinding.setupRecyclerView() {
        rvBlacklist.run {
            adapter = this@BlacklistFragment.adapter
            itemAnimator = null
            // Only ask the adapter for header positions once it has items
            val sectionDecoration = SectionDecoration(this) { pos ->
                this@BlacklistFragment.adapter.itemCount > 0 && this@BlacklistFragment.adapter.isHeaderPosition(pos)
            }
            val dividerDecoration = DividerDecoration.Builder().apply {
                setDrawLastDivider(true)
                setColor(ContextCompat.getColor(context, R.color.divider))
                setStartMargin(context.resources.getDimensionPixelSize(R.dimen.divider_margin_start))
                setEndMargin(context.resources.getDimensionPixelSize(R.dimen.divider_margin_end))
                setHeight(1)
            }.build()
            // RecyclerView draws decorations in the order they are added, so dividers are painted
            // before the section headers.
            addItemDecoration(dividerDecoration)
            addItemDecoration(sectionDecoration)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentBlacklistBinding = FragmentBlacklistBinding.inflate(inflater, null, false)

    private fun observeViewModel() {
        viewModel.filteredBlacklist.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            binding.run {
                // Only FilteredNoResultsState shows the empty layout; the other three states show
                // the list and hide the empty layout.
                when (it) {
                    BlacklistViewModel.ViewState.NoResultsState -> {
                        layoutEmpty.root.visibility = View.GONE
                        rvBlacklist.visibility = View.VISIBLE
                    }
                    BlacklistViewModel.ViewState.ResultsState -> {
                        layoutEmpty.root.visibility = View.GONE
                        rvBlacklist.visibility = View.VISIBLE
                    }
                    BlacklistViewModel.ViewState.FilteredNoResultsState -> {
                        layoutEmpty.root.visibility = View.VISIBLE
                        rvBlacklist.visibility = View.GONE
                    }
                    BlacklistViewModel.ViewState.FilteredResultsState -> {
                        layoutEmpty.root.visibility = View.GONE
                        rvBlacklist.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
