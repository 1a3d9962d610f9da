/*
 * Renders the outcome of opening a red envelope as a child of a bottom sheet and shares that
 * parent's view model. Once the view exists, it observes the view model's detailed item and fills
 * in the title, subtitle, result image and description. The close button reports back through
 * onOpenEventHandled instead of dismissing anything itself. It must be hosted inside a parent
 * fragment, since the view model owner is requireParentFragment().
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ixretro.presentation.R
import app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel
import app.ixretro.presentation.binding.FragmentRedEvnelopeResultBinding
import app.alerts.consumers.showTextToast
import app.di.providers.GlideAccessor as GlideApp
import app.redenvelope.item.RedEnvelopeDetailedItem
import app.ui.flowbinding.throttledClicks

class RedEnvelopeResultSubFragment : InjectableViewBindingBottomSheet<FragmentRedEvnelopeResultBinding>() {

    // Shares the view model of the parent bottom sheet
    private val viewModel: RedEnvelopeDetailedBottomSheetViewModel by viewModels(ownerProducer = { requireParentFragment() })

    companion object {
        fun newInstance(): RedEnvelopeResultSubFragment {
            return RedEnvelopeResultSubFragment().apply {
                // Arguments are an empty bundle; all displayed data comes from the shared view
                // model.
                arguments = emptyArgs()
            }
        }

        fun emptyArgs(): Bundle = bundleOf()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentRedEvnelopeResultBinding {
        return FragmentRedEvnelopeResultBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeResult()
    }

    private fun initView() {
        // Clicks are throttled within the view lifecycle scope, so rapid taps send fewer close
        // events, and collection ends with the view.
        binding.ivClose.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.onOpenEventHandled()
        }
    }

    private fun observeResult() {
        // Bound to the view lifecycle, so updates stop once the view is destroyed; every emission
        // rewrites all the text and the image.
        viewModel.detailedItem.observe(viewLifecycleOwner) { item ->
            binding.tvTitle.text = item.title
            binding.tvSubTitle.text = item.subTitle
            when (item.result) {
                is RedEnvelopeDetailedItem.RedEnvelopeResult.Win -> {
                    GlideApp.with(requireContext()).load(R.drawable.win).into(binding.endImage)
                }

                is RedEnvelopeDetailedItem.RedEnvelopeResult.Drew -> {
                    // A Drew result adds a toast each time such an item is delivered, then shows
                    // the same image as Win.
                    requireContext().showTextToast(getString(R.string.already_opened_red_envelope))
                    GlideApp.with(requireContext()).load(R.drawable.win).into(binding.endImage)
                }

                RedEnvelopeDetailedItem.RedEnvelopeResult.Pending -> {
                    GlideApp.with(requireContext()).load(R.drawable.pending).into(binding.endImage)
                }

                RedEnvelopeDetailedItem.RedEnvelopeResult.Empty -> {
                    GlideApp.with(requireContext()).load(R.drawable.empty).into(binding.endImage)
                }
            }
            binding.tvDescription.text = item.description
        }
    }
}
