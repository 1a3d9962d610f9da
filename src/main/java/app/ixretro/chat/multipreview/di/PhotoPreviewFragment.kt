/*
 * Shows one photo in a pager page and, when the view model reports a URL for it, a tappable hint
 * that opens that URL in WebActivity. onViewCreated registers both observers before it starts the
 * fetch. Each image resource from the view model goes through ImageObserver: it shows a loading
 * animation, then loads the bitmap into photoView. On success it hides the placeholder and passes
 * the bitmap to viewModel.decodeImage. createArguments stores the message primary id and the image
 * id, and the extension functions read them back from the view model's savedStateHandle under the
 * same keys.
 */
package app.ixretro.chat.multipreview.di

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentPhotoPreviewBinding
import app.alerts.consumers.throttledClicks
import app.di.providers.GlideAccessor
import app.ixretro.presentation.ui.web.WebActivity
import app.ixretro.presentation.ui.main.chat.conversation.multipreview.PhotoPreviewViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PhotoPreviewFragment : MultiPreviewFragmentComponentBase<FragmentPhotoPreviewBinding>() {

    private val viewModel: PhotoPreviewViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeImage()
        observeDecodeResult()
        startDecoding()
    }

    private fun startDecoding() = viewModel.fetchImageResource()

    private fun observeDecodeResult() {
        viewModel.urlState.observe(viewLifecycleOwner) { decodeResult ->
            binding.displayImageHint(decodeResult)
        }
    }

    private fun observeImage() {
        viewModel.imageResource.observe(viewLifecycleOwner, ImageObserver<Any>())
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentPhotoPreviewBinding =
        FragmentPhotoPreviewBinding.inflate(inflater, container, attachToParent)

    private fun FragmentPhotoPreviewBinding.displayImageHint(
        decodeResult: PhotoPreviewViewModel.PreviewUrlState,
    ) {
        when (decodeResult) {
            // Empty changes nothing, so a hint already shown stays visible.
            PhotoPreviewViewModel.PreviewUrlState.Empty -> Unit
            is PhotoPreviewViewModel.PreviewUrlState.Url -> {
                // The hint is only ever made visible here, never hidden.
                clHintQrCode.isVisible = true
                val url = decodeResult.url
                tvHintQrCodeUrl.text = url
                clHintQrCode.throttledClicks {
                    WebActivity.start(requireContext(), url)
                }
            }
        }
    }

    // Shows a loading placeholder, then loads the image and hands the bitmap to the view model.
    inner class ImageObserver<T> : Observer<Any> {
        /**
         * Each emission resets the cover image and text to the loading state and starts a new
         * Glide request into photoView.
         */
        override fun onChanged(imageResource: Any?) {
            val binding = binding
            val photoView = binding.photoView
            val coverImage = binding.coverImage
            val detailText = binding.detailText
            // layoutId is a dimen resource id. getDimension turns it into pixels and the result is
            // truncated to Int. That value is used for both width and height, so the animation is
            // square.
            val imageSize = resources.getDimension(layoutId).toInt()
            GlideAccessor.withContext(requireContext())
                .asGif()
                .load(R.drawable.ic_photo_preview_loading)
                .override(imageSize, imageSize)
                .into(coverImage)
            detailText.setText(R.string.photo_preview_loading)
            Glide.with(photoView)
                .asBitmap()
                .load(imageResource)
                // the whole image, not the app's default centre crop
                .fitCenter()
                .listener(ImageLoadListener(binding, imageResource))
                .into(photoView)
        }

        inner class ImageLoadListener(
            private val binding: FragmentPhotoPreviewBinding,
            private val model: Any?,
        ) : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean,
            ): Boolean {
                // The visibility change goes through runOnUiThread, while decodeImage is called
                // directly on the listener's thread.
                requireActivity().runOnUiThread {
                    binding.flImagePlaceholder.isVisible = false
                }
                viewModel.decodeImage(resource)
                // Returning false lets Glide still put the bitmap into photoView. Returning true
                // would stop it.
                return false
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>?,
                isFirstResource: Boolean,
            ): Boolean {
                // The failure state replaces the loading animation and text but leaves the
                // placeholder visible.
                requireActivity().runOnUiThread {
                    GlideAccessor.withContext(requireContext())
                        .load(R.drawable.ic_photo_preview_load_failed)
                        .into(binding.coverImage)
                    binding.detailText.setText(R.string.photo_preview_load_failed)
                }
                // Returning false leaves Glide's own failure handling for the target in place.
                return false
            }
        }
    }

    companion object {

        // Size of the loading placeholder image
        @DimenRes
        private val layoutId = R.dimen.photo_preview_placeholder_size

        /**
         * The !! throws a NullPointerException if the key is absent, for example when the fragment
         * was built without createArguments.
         */
        fun PhotoPreviewViewModel.getImageId(): String =
            savedStateHandle.get<String>("arg.image.id")!!

        fun PhotoPreviewViewModel.getMessagePrimaryId(): Long =
            savedStateHandle.get<Long>("arg.message.primary.id")!!

        /**
         * Arguments set here end up in the view model's savedStateHandle, where getImageId and
         * getMessagePrimaryId read them.
         */
        fun newInstance(messagePrimaryId: Long, imageId: String) =
            PhotoPreviewFragment().apply {
                arguments = createArguments(messagePrimaryId, imageId)
            }

        /**
         * These keys must match the ones read by getImageId and getMessagePrimaryId.
         */
        fun createArguments(messagePrimaryId: Long, imageId: String): Bundle {
            return bundleOf(
                "arg.message.primary.id" to messagePrimaryId,
                "arg.image.id" to imageId,
            )
        }
    }
}
