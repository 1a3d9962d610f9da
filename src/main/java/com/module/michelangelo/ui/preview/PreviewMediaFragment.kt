/*
 * Shows media in a swipeable ViewPager2 preview and lets the user toggle selection of the page on
 * screen from a toolbar control. The media list and selection come from the activity-scoped
 * MichelangeloViewModel, which the fragment-scoped PreviewMediaViewModel subscribes to. Page
 * changes write the selected id back into PreviewMediaViewModel. The toolbar and pager must be
 * built before subscribing, because the observers write to both.
 */
package com.module.michelangelo.ui.preview

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.ixretro.presentation.binding.FragmentPreviewMediaBinding
import app.ixretro.presentation.binding.LayoutPreviewMediaToolbarBinding
import app.ui.common.ToolbarDecorator
import app.ui.flowbinding.throttledClicks
import app.ui.preview.PreviewBaseFragment
import app.ui.preview.PreviewPagerAdapter
import app.ui.preview.page.PreviewFragment
import com.module.michelangelo.ui.MichelangeloViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PreviewMediaFragment : PreviewBaseFragment() {

    private val michelangeloViewModel by activityViewModels<MichelangeloViewModel>()
    private val previewViewModel: PreviewMediaViewModel by viewModels()
    /**
     * Created in setupViewPager for each view, because viewLifecycleOwner is only valid once the
     * view exists and changes whenever the view is recreated.
     */
    private lateinit var pagerAdapter: PreviewPagerAdapter

    /**
     * Set in onAttach only when the host context implements ToolbarDecorator; while it is null, no
     * toolbar is built and toggling is unavailable.
     */
    private var listener: ToolbarDecorator? = null
    private var toolbarBinding: LayoutPreviewMediaToolbarBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ToolbarDecorator
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The toolbar view belongs to this view instance, so it is dropped here; observers reach
        // it only through safe calls and then do nothing.
        toolbarBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: subscribeViewModel uses the lateinit pagerAdapter, which setupViewPager
        // must assign first or access throws.
        setupCustomToolBar()
        setupViewPager(binding as FragmentPreviewMediaBinding)
        subscribeViewModel()
    }

    private fun setupCustomToolBar() {
        // On a throttled click, the selected id is looked up in the current media list. If either
        // the id or the matching entity is missing, nothing happens. Otherwise the negation of the
        // current checked state is passed, so an unchecked toggle selects the media.
        listener?.let { callback ->
            toolbarBinding = LayoutPreviewMediaToolbarBinding.inflate(layoutInflater).also { binding ->
                binding.root.throttledClicks(
                    scope = viewLifecycleOwner.lifecycleScope,
                    action = {
                        previewViewModel.selectedMediaId.value?.let { mediaId ->
                            previewViewModel.mediaEntities.value?.find { it.id == mediaId }
                        }?.let { media ->
                            michelangeloViewModel.toggleSelection(!binding.root.isChecked, media)
                        }
                    }
                )
                callback.decorateToolbar(binding.root, gravity = Gravity.END)
            }
        }
    }

    private fun setupViewPager(binding: FragmentPreviewMediaBinding) {
        pagerAdapter = PreviewPagerAdapter(
            fragmentManager = childFragmentManager,
            lifecycle = viewLifecycleOwner.lifecycle
        )
        binding.root.apply {
            adapter = pagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Maps the page position to the id half of the adapter's pair; a position
                    // outside the current items yields null.
                    previewViewModel.setSelectedMediaId(pagerAdapter.currentItems().getOrNull(position)?.first)
                }
            })
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        FragmentPreviewMediaBinding.inflate(inflater, container, attachToParent)

    private fun subscribeViewModel() {
        previewViewModel.apply {
            subscribeCurrentMediaSelected(michelangeloViewModel.selectedMediaEntities)
            subscribeMediaEntities(michelangeloViewModel.mediaCursor)
            isCurrentMediaSelected.observe(viewLifecycleOwner) {
                toolbarBinding?.root?.isChecked = it
            }
            // The pager is moved to the current media only after the first commit
            var isFirstCommited = false
            // Each emission resubmits the whole list as id/factory pairs, so a page fragment is
            // only created when the adapter invokes the factory.
            mediaEntities.observe(viewLifecycleOwner) { mediaEntities ->
                pagerAdapter.submitItems(
                    mediaEntities.map { mediaEntity ->
                        Pair(mediaEntity.id) { PreviewFragment.newInstance(mediaEntity) }
                    },
                    callback = {
                        if (view == null) return@submitItems
                        if (isFirstCommited.not()) {
                            // The early return before this guards against callbacks that arrive
                            // after the view is gone, since viewLifecycleOwner would then throw.
                            // The flag is local to this call, so the jump runs once per created
                            // view.
                            isFirstCommited = true
                            viewLifecycleOwner.lifecycleScope.launch {
                                val viewPager = (binding as FragmentPreviewMediaBinding).root
                                // Suspends until selectedMediaId has a value; a null id leaves the
                                // pager where it is. Passing false jumps without smooth scrolling.
                                val currentMedia = selectedMediaId.asFlow().first() ?: return@launch
                                viewPager.setCurrentItem(
                                    mediaEntities.indexOfFirst { it.id == currentMedia },
                                    false
                                )
                            }
                        }
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Reads the id stored by createArgs under the same key; the non-null assertion throws if
         * the fragment was started without those arguments.
         */
        fun PreviewMediaViewModel.getInitialMediaId(): Long =
            savedStateHandle.get<Long>("arg.initial.media.id")!!


        /**
         * The key must match the one read in getInitialMediaId.
         */
        fun createArgs(mediaId: Long) = bundleOf(
            "arg.initial.media.id" to mediaId
        )
    }
}
