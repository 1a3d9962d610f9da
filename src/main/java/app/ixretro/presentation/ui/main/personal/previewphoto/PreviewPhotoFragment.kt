/*
 * Shows a photo described by RequireBundle, with extra actions the caller turns on through
 * Options. Once the view model holds a preview URI, that URI wins over the original source. This
 * holds for display, for saving and after recreation. Setting a new avatar runs in order: store
 * the camera URI or pick an image, crop it, store the cropped URI, upload it. When the upload
 * event arrives, the image is redrawn from the result.
 */
package app.ixretro.presentation.ui.main.personal.previewphoto

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.ImageSource
import app.alerts.consumers.PickImageContract
import app.alerts.consumers.showDialog
import app.alerts.consumers.showTextToast
import app.alerts.consumers.throttledClicks
import app.di.providers.GlideAccessor
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.PhotoViewerBinding
import app.ixretro.presentation.ui.main.personal.previewphoto.hilt.Hilt_PreviewPhotoFragment
import app.result.EventObserver
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.parcelize.Parcelize

/**
 * Shows one photo full screen with its title; where the caller allows it, the photo can be saved
 * to the gallery or replaced by a new avatar (camera or album, then crop, then upload).
 */
class PreviewPhotoFragment : Hilt_PreviewPhotoFragment<PhotoViewerBinding>() {

    /**
     * Parcelable so it can travel in the fragment arguments. A null title or subtitle shows as
     * empty text, and the default Options hide the action button.
     */
    @Parcelize
    data class RequireBundle(
        val title: String?,
        val subtitle: String?,
        val imageSource: String,
        val options: Options = Options()
    ) : Parcelable {
        @Parcelize
        data class Options(val enableDownload: Boolean = false, val enableUploadAvatar: Boolean = false) : Parcelable
    }

    companion object {
        /**
         * Shared by createArgs and requireBundle; a fragment opened without it throws on its first
         * access.
         */
        private const val KEY_REQUIRE_BUNDLE = "key.require_bundle"

        fun createArgs(requireBundle: RequireBundle) = bundleOf(KEY_REQUIRE_BUNDLE to requireBundle)
    }

    private val viewModel by viewModels<PreviewPhotoViewModel>()

    /**
     * Read from the arguments on every access rather than cached.
     */
    private val requireBundle: RequireBundle
        get() = requireNotNull(requireArguments().getParcelable(KEY_REQUIRE_BUNDLE))

    /**
     * The crop runs only if the capture succeeded and a URI was stored before launch.
     */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        viewModel.resolvedPreviewUri()?.takeIf { success }?.let { CropImage.activity(it).start(requireContext(), this) }
    }

    private val pickImageLauncher = registerForActivityResult(PickImageContract()) { uri ->
        uri?.let { CropImage.activity(it).start(requireContext(), this) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        PhotoViewerBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireBundle
        with(binding) {
            titleText.text = args.title.orEmpty()
            subtitleText.text = args.subtitle.orEmpty()
            // The view model's URI is preferred, so a freshly cropped avatar stays shown when the
            // view is recreated.
            showImage(viewModel.resolvedPreviewUri() ?: args.imageSource)
            closeButton.throttledClicks { findNavController().navigateUp() }
            // Hidden unless at least one option is enabled.
            overlayImage.isVisible = args.options.enableDownload || args.options.enableUploadAvatar
            overlayImage.throttledClicks { showOptions(args.options) }
        }
        // Each save event gives one toast.
        viewModel.saveImageStatus.observe(viewLifecycleOwner, EventObserver {
            requireContext().showTextToast(getString(R.string.saved_to_photos))
        })
        viewModel.uploadAvatarStatus.observe(viewLifecycleOwner, EventObserver {
            // Redraws from the upload result's URI if it has one; otherwise the image stays as it
            // is.
            viewModel.uploadAvatarResult.value?.uri?.let { showImage(it) }
        })
    }

    /**
     * Takes either a string source or a Uri, both of which Glide can load.
     */
    private fun showImage(source: Any) {
        GlideAccessor.withContext(requireContext()).load(source)
            .placeholder(AppDrawables.PlaceholderRes)
            .into(binding.photoView)
    }

    /** The offered actions: save (download option), then take a photo and choose from the album (avatar option). */
    private fun showOptions(options: RequireBundle.Options) {
        // Dialog indices follow the order actions are added. With both options, 0 is save, 1 take
        // photo and 2 album. With upload only, 0 is take photo.
        val actions = mutableListOf<Pair<String, () -> Unit>>()
        if (options.enableDownload) actions += getString(R.string.save_image) to {
            viewModel.downloadImage(viewModel.resolvedPreviewUri() ?: requireBundle.imageSource)
        }
        if (options.enableUploadAvatar) {
            actions += getString(AppStrings.takePhoto) to {
                val uri = ImageSource.CAMERA.createUri(requireContext())
                // Stored before launch because TakePicture only reports success, and its callback
                // reads this URI back.
                viewModel.setPreviewUri(uri)
                takePictureLauncher.launch(uri)
            }
            actions += getString(AppStrings.chooseFromAlbum) to { pickImageLauncher.launch(ImageSource.IMAGE_TYPES) }
        }
        requireContext().showDialog {
            setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            setNegativeButton(AppStrings.cancel) { dialog, _ -> dialog.dismiss() }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled crops are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.getActivityResult(data).uri?.let { uri: Uri ->
                viewModel.setPreviewUri(uri)
                viewModel.fetchUploadAvatar(uri)
            }
        }
    }
}
