/*
 * Shows a swipeable pager of one chat group's images, opening at the message passed in the
 * arguments, and lets the user save the shown image. The group is selected on the view model once
 * in onCreate. Each time the view is created, the fragment builds a new pager adapter and then
 * observes three view model streams: the group's image list fills the pager, the current image
 * fills the title and date, and download events show a toast. Page swipes send the selected
 * message id back to the view model. Arguments must come from createArguments, because the id
 * getters force-read that bundle.
 */
package app.ixretro.presentation.ui.main.chat.conversation.multipreview

import kotlinx.datetime.toJavaLocalDateTime
import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentMultiPreviewBinding
import app.ixretro.chat.multipreview.di.MultiPreviewFragmentHiltBase
import app.ixretro.chat.multipreview.di.PhotoPreviewAdapter
import app.ixretro.chat.multipreview.di.PhotoPreviewFragment
import chat.message.item.ImageViewItem
import app.alerts.consumers.showDialog
import app.alerts.consumers.showTextToast
import app.alerts.consumers.throttledClicks
import app.result.EventObserver
import kotlinx.coroutines.launch
import java.io.Serializable
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class MultiPreviewFragment : MultiPreviewFragmentHiltBase<FragmentMultiPreviewBinding>() {
    // shared with the other screens of the current navigation graph
    private val viewModel: MultiPreviewViewModel by viewModels({
        with(findNavController()) {
            getViewModelStoreOwner(graph.id)
        }
    })
    // Built in initViewPager for each view, because it reads viewLifecycleOwner, which exists
    // only once the view is created and changes when the view is recreated.
    private lateinit var adapter: PhotoPreviewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs once per fragment instance, not once per view, so recreating the view does not
        // select the group again.
        viewModel.selectGroup(getGroupId())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.initView()
        // This must run before observeImageMessages, whose observer calls submitList on the
        // lateinit adapter.
        binding.initViewPager()
        binding.initDownloadButton()

        observeImageMessages()
        observeSaveState()
        observeCurrentImage()
    }

    private fun observeCurrentImage() {
        viewModel.currentImage.observe(viewLifecycleOwner) { image ->
            binding.tvTitle.text = image.sender
            // The kotlinx date is converted to java.time so that it can use the locale's
            // formatter, with a long date and a short time.
            binding.tvDescription.text = image.createDate.toJavaLocalDateTime().format(
                DateTimeFormatter.ofLocalizedDateTime(
                    FormatStyle.LONG,
                    FormatStyle.SHORT
                )
            )
        }
    }

    private fun observeImageMessages() {
        // scroll to the opened image only once
        var hasScrolled = false

        viewModel.getGroupImages.observe(viewLifecycleOwner, object :
            Observer<Pair<String, List<ImageViewItem>>> {
            override fun onChanged(value: Pair<String, List<ImageViewItem>>) {
                val (groupId, images) = value
                // The stream is shared across the graph and tags each list with its group, so
                // lists for another group are dropped.
                if (groupId != getGroupId()) return

                adapter.submitList(images.map {
                    // Each page is keyed by its message id and paired with a lambda that creates
                    // the page fragment, not with a built fragment.
                    it.messagePrimaryId to {
                        PhotoPreviewFragment.newInstance(
                            messagePrimaryId = it.messagePrimaryId,
                            imageId = it.imageId
                        )
                    }
                }) {
                    // the view may already be destroyed
                    if (view == null) return@submitList

                    if (!hasScrolled) {
                        hasScrolled = true
                        // Launching in the view's lifecycle scope ties the scroll to this view, so
                        // it is cancelled if the view is destroyed first.
                        viewLifecycleOwner.lifecycleScope.launch {
                            binding.viewPager.setCurrentItem(
                                images.indexOfFirst {
                                    it.messagePrimaryId == getMessageId()
                                },
                                false
                            )
                        }
                    }
                }
            }
        })
    }

    private fun observeSaveState() {
        viewModel.getDownloadState.observe(viewLifecycleOwner, EventObserver {
            requireContext().showTextToast(getString(R.string.saved_to_photos))
        })
    }

    private fun FragmentMultiPreviewBinding.initDownloadButton() {
        // The launcher is registered again on every view creation, which is before the fragment
        // starts, as registration requires.
        val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            // The image is saved only when every requested permission is granted; a single denial
            // shows the dialog instead.
            if (it.values.all { permissionGranted -> permissionGranted }) {
                viewModel.downloadImage()
            } else {
                requireContext().showDialog {
                    setMessage(R.string.storage_permission_denied)
                    setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                }
            }
        }

        btnDownload.throttledClicks {
            requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    private fun FragmentMultiPreviewBinding.initViewPager() {
        // assign adapter
        adapter = PhotoPreviewAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        viewPager.adapter = adapter

        // listening user is scrolling
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // getOrNull passes a null id for a position outside the current list instead of
                // throwing.
                viewModel.selectImageById(messagePrimaryId = adapter.getCurrentList().getOrNull(position)?.first)
            }
        })
    }

    private fun FragmentMultiPreviewBinding.initView() {
        ivBack.throttledClicks {
            findNavController().popBackStack()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentMultiPreviewBinding.inflate(inflater, container, attachToParent)

    /**
     * The data class is Serializable so it can be stored as one bundle entry: messagePrimaryId
     * picks the first page and groupId filters the image stream.
     */
    data class RequireBundle(
        val messagePrimaryId: Long,
        val imageId: String,
        val groupId: String
    ) : Serializable

    companion object {
        /**
         * Both getters throw when the arguments are missing or were not built by createArguments,
         * through the non-null assertion or the cast.
         */
        fun MultiPreviewFragment.getGroupId() =
            (arguments!!.getSerializable(REQUIRE_BUNDLE) as RequireBundle).groupId

        fun MultiPreviewFragment.getMessageId() =
            (arguments!!.getSerializable(REQUIRE_BUNDLE) as RequireBundle).messagePrimaryId

        fun createArguments(requireBundle: RequireBundle) = bundleOf(
            REQUIRE_BUNDLE to requireBundle
        )

        private const val REQUIRE_BUNDLE = "arg.require.bundle"
    }
}
