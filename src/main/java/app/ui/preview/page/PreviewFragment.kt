/*
 * Shows one media item as a full page. The item travels in the fragment's argument bundle, built
 * by newInstance or createArguments, and is read back through the media extension property. Once
 * the view exists, onViewCreated loads that item's uri into the binding's image root with Glide.
 */
package app.ui.preview.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.media.picker.data.model.MediaEntity
import app.ixretro.presentation.binding.FragmentPreviewBinding
import app.ui.binding.ViewBindingFragment
import com.bumptech.glide.Glide

/**
 * Defines a preview fragment for single media.
 */
class PreviewFragment : ViewBindingFragment<FragmentPreviewBinding>() {
    companion object {
        private const val ARG_MEDIA = "arg.media"

        /**
         * Throws when arguments are missing or hold no media under the key, so every instance must
         * be given these arguments.
         */
        val PreviewFragment.media: MediaEntity
            get() = requireArguments().getParcelable<MediaEntity>(ARG_MEDIA)!!

        fun newInstance(media: MediaEntity): PreviewFragment {
            return PreviewFragment().apply {
                arguments = createArguments(media)
            }
        }

        fun createArguments(media: MediaEntity) = bundleOf(ARG_MEDIA to media)
    }

    private fun bindMedia(binding: FragmentPreviewBinding) {
        with(binding.media) {
            // The qualified this picks the fragment's media property, because the receiver inside
            // with is the media binding.
            Glide
                .with(root)
                .load(this@PreviewFragment.media.uri)
                .into(root)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentPreviewBinding {
        return FragmentPreviewBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMedia(binding)
    }
}
