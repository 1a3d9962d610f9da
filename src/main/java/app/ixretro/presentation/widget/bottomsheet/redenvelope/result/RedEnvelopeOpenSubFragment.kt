/*
 * Shows the unopened red envelope inside the detail sheet: sender avatar, envelope image, nickname
 * and description, all filled from the view model's redEnvelopeItem. The view model instance
 * belongs to the parent sheet, so the click callbacks here reach the same instance whose events
 * the sheet observes. Views are wired and observation starts in onViewCreated, both tied to the
 * view lifecycle.
 */
package app.ixretro.presentation.widget.bottomsheet.redenvelope.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.chat.entity.RedEnvelopeType
import app.di.providers.GlideAccessor as GlideApp
import app.ixretro.presentation.binding.ImageGridBinding
import app.ui.res.AppDrawables
import app.ui.flowbinding.throttledClicks
import app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class RedEnvelopeOpenSubFragment : InjectableViewBindingDialogFragment<ImageGridBinding>() {
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ImageGridBinding = ImageGridBinding.inflate(inflater, container, attachToParent)

    // Shared with the parent sheet
    private val viewModel by viewModels<RedEnvelopeDetailedBottomSheetViewModel>({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeOpenState()
    }

    private fun initView() = binding.run {
        // Clicks are handled within the view's lifecycle scope, so the handlers end with the view.
        imageThree.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.onOpenClicked()
        }
        imageFour.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.onOpenEventHandled()
        }
    }

    private fun observeOpenState() {
        // Runs for each new item while the view exists; each emission reloads the avatar and
        // rewrites both texts.
        viewModel.redEnvelopeItem.observe(viewLifecycleOwner) { originItem ->
            val glide = GlideApp.with(binding.root.context)
            val builder = glide.load(originItem.senderAvatar)
            val placeholderRes = AppDrawables.PlaceholderRes
            // The same placeholder shows while loading and on failure, and CircleCrop trims the
            // avatar into a circle.
            builder.placeholder(placeholderRes)
                .error(placeholderRes)
                .transform(CircleCrop())
                .into(binding.imageOne)

            // Only the red envelope type sets an image here; other types leave the envelope image
            // unchanged.
            when (originItem.type) {
                RedEnvelopeType.RED_ENVELOPE -> {
                    GlideApp.with(binding.root.context)
                        .load(AppDrawables.RedEnvelope)
                        .into(binding.imageTwo)
                }
                else -> Unit
            }
            binding.textOne.text = originItem.senderNickname
            binding.textTwo.text = originItem.description
        }
    }

    companion object {
        fun newInstance(): RedEnvelopeOpenSubFragment = RedEnvelopeOpenSubFragment().apply {
            arguments = createArguments()
        }

        /**
         * Takes no arguments; everything shown comes from the parent's view model.
         */
        fun createArguments() = bundleOf()
    }
}
