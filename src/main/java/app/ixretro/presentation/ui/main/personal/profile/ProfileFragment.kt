/*
 * Shows the user's profile (avatar, nickname, ID and social account) and lets the user replace the
 * avatar. Tapping the avatar opens a photo preview when a thumbnail exists. Otherwise it asks for
 * camera and storage permissions, then offers camera or gallery, and sends the chosen image
 * through a crop activity whose result reaches onActivityResult and goes to the view model for
 * upload. The camera URI is kept in the view model between launching the camera and handling its
 * result. Observers set up in onViewCreated show or hide the remark row and refill the views
 * whenever the user data changes.
 */
package app.ixretro.presentation.ui.main.personal.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.ImageSource
import app.alerts.consumers.PickImageContract
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.ixretro.presentation.binding.FragmentPersonalProfileBinding
import app.ixretro.presentation.ui.main.personal.profile.hilt.Hilt_ProfileFragment
import app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoFragment
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ViewIds
import app.di.providers.GlideAccessor
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.theartofdev.edmodo.cropper.CropImage

class ProfileFragment : Hilt_ProfileFragment<FragmentPersonalProfileBinding>() {

    private val viewModel by viewModels<ProfileViewModel>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentPersonalProfileBinding = FragmentPersonalProfileBinding.inflate(inflater, container, attachToParent)

    /**
     * Launchers are created as field initializers because AndroidX requires
     * registerForActivityResult to be called during fragment initialization, not later from a
     * click.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val deniedPermission = permissions.entries.find { !it.value }
        if (deniedPermission == null) {
            // All permissions granted, show avatar source selection dialog
            showAvatarSourceDialog()
        } else {
            // Permission denied, show a message to the user
            showPermissionDeniedDialog()
        }
    }

    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { success ->
        if (success) {
            // The URI was stored on the view model just before the camera launched. If success is
            // false, for instance when the user cancels, nothing is cropped.
            viewModel.avatarUri?.let { uri ->
                startImageCrop(uri)
            }
        }
    }

    private val pickImageLauncher = registerForActivityResult(
        PickImageContract()
    ) { uri ->
        uri?.let { startImageCrop(it) }
    }

    private fun requestCameraPermissions() {
        permissionLauncher.launch(
            arrayOf(
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with request code 203 are handled. Within those, a result code other than
        // OK or the crop error code, such as a cancel, is silently ignored.
        if (requestCode == 203) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val imageUrl: Uri? = result.uri
                // 执行取得 image 的動作
                imageUrl?.let { url -> viewModel.fetchUploadAvatar(url) }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The exception's toString text is shown as-is in a one-button dialog.
                val error: Exception = result.error
                requireContext().showDialog {
                    setMessage(error.toString()).setPositiveButton(AppStrings.confirm) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    private fun startImageCrop(uri: Uri) {
        // Passing the fragment as the caller routes the crop result back to this fragment's
        // onActivityResult.
        CropImage.activity(uri).start(requireContext(), this)
    }

    private fun observeViewModel() {
        // Any requirement other than the three listed leaves the remark row's visibility as it
        // was.
        viewModel.registerInfo.observe(viewLifecycleOwner) { state ->
            when (state) {
                GetRegisterInfoUseCase.RegisterFieldRequirement.Hide -> {
                    binding.clAccountRemarkLayout.visibility = View.GONE
                }

                GetRegisterInfoUseCase.RegisterFieldRequirement.Optional,
                GetRegisterInfoUseCase.RegisterFieldRequirement.Required -> {
                    binding.clAccountRemarkLayout.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
        viewModel.userLiveData.observe(viewLifecycleOwner) { profile ->
            with(binding) {
                // The placeholder shows while the thumbnail loads, and CircleCrop renders the
                // avatar as a circle.
                GlideAccessor.withContext(root.context).load(profile.avatarThumbnail)
                    .placeholder(AppDrawables.PlaceholderRes).transform(CircleCrop())
                    .into(ivAvatar)
                tvNicknameValue.text = profile.nickname
                tvIdValue.text = profile.username
                tvAccountRemarkValue.text = profile.socialAccount
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeViewModel()
    }

    private fun initView() {
        with(binding) {
            ivBack.throttledClicks(
                viewLifecycleOwner.lifecycleScope
            ) {
                findNavController().navigateUp()
            }

            ivAvatar.throttledClicks(
                viewLifecycleOwner.lifecycleScope
            ) {
                // Taps made before any profile has loaded are ignored.
                val profile = viewModel.userLiveData.value ?: return@throttledClicks
                // A non-empty thumbnail opens the preview for the full avatar, with download
                // turned off and avatar upload turned on. An empty thumbnail starts the permission
                // request instead.
                if (profile.avatarThumbnail.isNotEmpty()) {
                    findNavController().navigate(
                        ViewIds.actionToPreviewPhoto, PreviewPhotoFragment.createArgs(
                            PreviewPhotoFragment.RequireBundle(
                                getString(AppStrings.avatarPreviewTitle), null, imageSource = viewModel.userLiveData.value?.avatar ?: "",
                                options = PreviewPhotoFragment.RequireBundle.Options(enableDownload = false, enableUploadAvatar = true)
                            )
                        )
                    )
                } else {
                    requestCameraPermissions()
                }
            }

            clNicknameLayout.throttledClicks(
                viewLifecycleOwner.lifecycleScope
            ) {
                findNavController().navigate(
                    ViewIds.actionToEditNickname
                )
            }

            ivScan.throttledClicks {
                findNavController().navigate(
                    ViewIds.actionToScan
                )
            }
        }
    }

    private fun showAvatarSourceDialog() {
        requireContext().showDialog {
            // The item index follows the array order: 0 is take photo and 1 is choose from album.
            // Any other index does nothing.
            setItems(arrayOf(getString(AppStrings.takePhoto), getString(AppStrings.chooseFromAlbum))) { _, which ->
                when (which) {
                    0 -> {
                        try {
                            // If createUri throws, the exception is only printed, the camera never
                            // opens and avatarUri keeps its previous value.
                            val uri = ImageSource.CAMERA.createUri(requireContext())
                            viewModel.avatarUri = uri
                            takePictureLauncher.launch(uri)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    1 -> {
                        pickImageLauncher.launch(ImageSource.IMAGE_TYPES)
                    }
                }
            }
            // Cancel only closes the dialog, so no launcher starts.
            setPositiveButton(AppStrings.cancel) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * Shows the permission rationale text in a dialog with a single confirm button.
     */
    private fun showPermissionRationaleDialog() {
        requireContext().showDialog {
            setMessage(
                AppStrings.permissionRationale)
            setPositiveButton(AppStrings.confirm) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * Reached from the permission callback when at least one requested permission was denied.
     */
    private fun showPermissionDeniedDialog() {
        requireContext().showDialog {
            setMessage(AppStrings.permissionDenied)
            setPositiveButton(AppStrings.confirm) { dialog, _ -> dialog.dismiss() }
        }
    }

}
