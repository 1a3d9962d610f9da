/*
 * Shows a grid of media rows from a cursor held by a view model shared with the host activity,
 * lets the user tick items or open one in a preview screen, and puts an album picker into the
 * host's toolbar. onAttach keeps the host as a toolbar decorator, and onViewCreated then builds
 * the toolbar, the grid and the observers, in that order. Ticks go to the view model, and the
 * selected ids come back through an observer into the adapter. The album popup listens to the
 * album cursor only while it is open.
 */
package com.module.michelangelo.ui.selection

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.flowbinding.throttledClicks
import app.ixretro.presentation.R
import app.media.picker.data.model.MediaEntity
import app.ixretro.presentation.binding.FragmentMediaSelectionBinding
import app.ixretro.presentation.binding.LayoutMediaSelectionToolbarBinding
import app.ui.common.ToolbarDecorator
import app.media.picker.ui.selection.BaseMediaFragment
import app.ui.selection.MediaAdapter
import album.selection.popup.AlbumPopup
import app.view.util.getResourceIdsBy as resolveResourceIds
import app.view.grid.GridSpacingItemDecoration
import com.module.michelangelo.ui.MichelangeloViewModel
import com.module.michelangelo.ui.preview.PreviewMediaFragment

class MediaSelectionFragment : BaseMediaFragment<FragmentMediaSelectionBinding>() {

    // Shared with the hosting activity
    private val viewModel by viewModels<MichelangeloViewModel>(ownerProducer = { requireActivity() })
    private val selectionAdapter = MediaAdapter()

    /**
     * Set only while attached and only when the host implements ToolbarDecorator; when it is null,
     * no toolbar is built.
     */
    private var mediaCallback: ToolbarDecorator? = null

    /**
     * Belongs to the view lifecycle and is cleared in onDestroyView so the old view is not kept
     * alive.
     */
    private var toolbarBinding: LayoutMediaSelectionToolbarBinding? = null

    private fun setupCustomToolbar() {
        mediaCallback?.let { decorator ->
            val binding = LayoutMediaSelectionToolbarBinding.inflate(layoutInflater)
            val view = binding.root
            // Each throttled click builds a new popup rather than reusing one.
            view.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                // The click does nothing until the decorator has placed the view inside a parent,
                // which is also the popup's anchor.
                val parentView = binding.root.parent as? View ?: return@throttledClicks

                val currentAlbum = viewModel.selectedAlbum.value
                val selectedTag = currentAlbum?.id

                val popup = AlbumPopup.Builder(parentView.context).apply {
                    setSelectedIdValue(selectedTag)
                    setListener { dialog, albumEntity ->
                        dialog.dismiss()
                        viewModel.setSelectedAlbum(album = albumEntity)
                    }
                }.build()

                // Pushes each new album cursor into the open popup, including the current value
                // delivered as soon as observing starts.
                val cursorObserver = Observer<Cursor?> { cursor ->
                    popup.setCursor(cursor = cursor)
                }

                viewModel.albumCursor.observe(
                    this@MediaSelectionFragment.viewLifecycleOwner, cursorObserver
                )

                // Removing the observer on dismiss stops repeated clicks from piling up observers
                // that feed popups already closed.
                popup.setOnDismissListener {
                    viewModel.albumCursor.removeObserver(cursorObserver)
                }

                popup.showAsDropDown(parentView)
            }
            decorator.decorateToolbar(
                view = binding.root,
                gravity = Gravity.CENTER
            )
            // Kept so the selectedAlbum observer can write the album name; this is why the toolbar
            // is set up before observeViewModel runs.
            toolbarBinding = binding
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null for a host without the interface instead of throwing.
        mediaCallback = context as? ToolbarDecorator
    }

    override fun onDestroyView() {
        super.onDestroyView()
        toolbarBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        mediaCallback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCustomToolbar()
        setupRecyclerView(binding = binding)
        observeViewModel()
    }

    private fun setupRecyclerView(binding: FragmentMediaSelectionBinding) {
        binding.recyclerView.apply {
            selectionAdapter.listener = object : MediaAdapter.SelectionListener {
                override fun onSelectionChanged(isChecked: Boolean, media: MediaEntity) {
                    // Only the view model changes here; the adapter's checked state is refreshed
                    // by the selectedMediaEntities observer.
                    viewModel.toggleSelection(isSelected = isChecked, mediaEntity = media)
                }

                override fun onItemClicked(media: MediaEntity) {
                    // Only the id is passed; the preview screen works from that id alone.
                    findNavController().navigate(
                        R.id.actionPreviewMedia, PreviewMediaFragment.createArgs(mediaId = media.id)
                    )
                }
            }
            adapter = selectionAdapter
            // Turns the theme attribute into a dimension resource id, which is then converted to
            // pixels below.
            val gridSpaceDimResId = context.theme.resolveResourceIds(R.attr.mediaGridSpacing)
                .getValue(R.attr.mediaGridSpacing)
            val gridLayoutManager = layoutManager as? GridLayoutManager
            val gridSpaceDim = context.resources.getDimensionPixelSize(gridSpaceDimResId)
            // A layout manager that is not a grid gives a span count of 0 to the decoration.
            val gridSpanCount = gridLayoutManager?.spanCount ?: 0
            addItemDecoration(GridSpacingItemDecoration(gridSpaceDim, gridSpanCount, true))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ): FragmentMediaSelectionBinding {
        return FragmentMediaSelectionBinding.inflate(inflater, container, attachToParent)
    }

    private fun observeViewModel() {
        viewModel.apply {
            selectedAlbum.observe(viewLifecycleOwner) { album ->
                requireNotNull(toolbarBinding).tvAlbumName.text = album.getDisplayName(context = requireContext())
            }
            mediaCursor.observe(viewLifecycleOwner) { cursor ->
                val oldCursor = selectionAdapter.cursor
                // Delivering the same cursor again skips the swap and the scroll.
                if (oldCursor != cursor) {
                    selectionAdapter.swapCursor(cursor = cursor)
                    cursor?.run {
                        if (count > 0) {
                            binding.recyclerView.apply {
                                // Jump to the last item once the list has been updated
                                post {
                                    // The fragment's view may be destroyed before the posted block
                                    // runs, so it is checked first.
                                    if (view == null) return@post
                                    // Uses the cursor's count, so 10 rows scroll to position 9.
                                    scrollToPosition(count.minus(other = 1))
                                }
                            }
                        }
                    }
                }
            }
            // The LinkedHashSet keeps the ids in the order the entities arrive and drops
            // duplicates.
            selectedMediaEntities.observe(viewLifecycleOwner) { entities ->
                selectionAdapter.setSelectedIds(LinkedHashSet(entities.map { mediaEntity ->
                    mediaEntity.id
                }))
            }
        }
    }
}
