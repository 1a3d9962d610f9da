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
import k.b.a.o.p.d.k_2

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

    private fun initView() = viewBinding.run {
        // Throttled so rapid taps do not send repeated open or close requests.
        ivOpen.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.openRedEnvelope()
        }
        ivClose.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.closeRedEnvelope()
        }
    }

    private fun observeOpenState() {
        // Runs on every new item, reloading the avatar and texts each time.
        viewModel.redEnvelopeItem.observe(viewLifecycleOwner) { originItem ->
            val glide = GlideApp.with(viewBinding.root.context)
            val builder = glide.load(originItem.senderAvatar)
            val placeholderRes = AppDrawables.PlaceholderRes
            // The same placeholder drawable is passed to both calls before the image is loaded.
            builder.Z(placeholderRes)
                .j(placeholderRes)
                .k0(k_2())
                .into(viewBinding.imageOne)

            // Only the red envelope type sets an image here; other types leave ivRedEnvelope
            // unchanged.
            when (originItem.type) {
                RedEnvelopeType.RED_ENVELOPE -> {
                    GlideApp.with(viewBinding.root.context)
                        .load(AppDrawables.RedEnvelope)
                        .into(viewBinding.ivRedEnvelope)
                }
                else -> Unit
            }
            viewBinding.tvNickname.text = originItem.senderNickname
            viewBinding.tvDescription.text = originItem.description
        }
    }

    companion object {
        fun newInstance(): RedEnvelopeOpenSubFragment = RedEnvelopeOpenSubFragment().apply {
            arguments = createArguments()
        }

        /**
         * Empty bundle; the sub-fragment takes its data from the shared view model.
         */
        fun createArguments() = bundleOf()
    }
}
