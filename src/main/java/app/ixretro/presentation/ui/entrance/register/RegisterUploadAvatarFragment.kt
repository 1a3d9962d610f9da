/*
 * Lets a newly registered user choose an avatar from the camera or gallery, crop it, hand it to
 * the view model for upload and then move on to the main screen. Tapping the avatar or camera icon
 * asks for camera and storage permissions, and only when both are granted does a dialog offer the
 * two sources. Both sources feed startCrop, and the cropper's result comes back through
 * onActivityResult to fetchUploadAvatar. The view model's result LiveData then redraws the avatar
 * and enables the finish button. The camera path relies on viewModel.avatarUri being set before
 * the camera launches, because the camera callback reads the URI back from there.
 */
package app.ixretro.presentation.ui.entrance.register

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentUploadAvatarRegisterBinding
import app.di.providers.GlideAccessor
import app.ixretro.di.register.avatar.RegisterUploadAvatarBaseFragment
import app.alerts.consumers.PickImageContract
import app.alerts.consumers.onClickCheckNetworkStatus
import app.alerts.consumers.showDialog
import app.ixretro.presentation.ui.main.MainActivity
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import com.theartofdev.edmodo.cropper.CropImage

internal class RegisterUploadAvatarFragment : RegisterUploadAvatarBaseFragment<FragmentUploadAvatarRegisterBinding>() {

    private val viewModel by viewModels<RegisterUploadAvatarViewModel>()

    /**
     * Casts the base class's binding to this screen's binding type.
     */
    private val viewBinding get() = binding as FragmentUploadAvatarRegisterBinding

    /**
     * The callback gets a map from permission to granted flag, and the picker opens only when
     * every entry is true. For example, CAMERA granted but READ_EXTERNAL_STORAGE denied shows the
     * denied dialog.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { map ->
        if (map.values.all { it }) showPickSourceDialog()
        else showStorageDeniedDialog()
    }


    /**
     * TakePicture writes into the URI given to launch and reports only success or failure, so the
     * URI is read back from the view model.
     */
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { result ->
        if (result) {
            // A false result, such as a cancelled capture, leaves the screen unchanged.
            viewModel.avatarUri?.let { startCrop(it) }
        }
    }

    /**
     * A null URI means the picker closed without a choice, so cropping is skipped.
     */
    private val galleryLauncher = registerForActivityResult(
        PickImageContract()
    ) { uri -> uri?.let { startCrop(it) } }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentUploadAvatarRegisterBinding.inflate(inflater, container, attachToParent)

    private fun setupToolBar(binding: FragmentUploadAvatarRegisterBinding) {
        binding.footer.run {
            tvTitle.text = getString(R.string.upload_avatar_title)
            // INVISIBLE hides the back group but keeps its layout space. The right button skips
            // straight to the main screen.
            groupBack.visibility = View.INVISIBLE

            btnRight.visibility = View.VISIBLE
            btnRight.throttledClicks(viewLifecycleOwner.lifecycleScope) { navigateToMain() }
        }
    }

    private fun setupViews() {
        val binding = viewBinding
        setupToolBar(binding)
        setupAvatar(binding)
        setupFinishButton(binding)
    }


    private fun requestPermissions() {
        // Both permissions are requested in a single prompt, and the launcher callback decides the
        // outcome.
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
    }

    private fun showPermissionDeniedDialog() = requireContext().showDialog {
        setMessage(R.string.avatar_state_message)
        setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }
    }

    private fun showStorageDeniedDialog() = requireContext().showDialog {
        setMessage(R.string.permission_denied)
        setPositiveButton(R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }
    }

    private fun showPickSourceDialog() = requireContext().showDialog {
        // The item index follows the array order: 0 is the camera and 1 is the gallery.
        setItems(arrayOf(getString(R.string.take_photo), getString(R.string.choose_from_gallery))) { _, idx ->
            when (idx) {
                0 -> {
                    val file = viewModel.createTempImageFile()
                    // The authority must match a FileProvider declared by the app, or
                    // getUriForFile throws IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(
                        requireContext(),
                        "app.bratatro.android.fileprovider",
                        file
                    )
                    // The URI is stored before launch because the camera callback receives only a
                    // Boolean.
                    viewModel.avatarUri = uri
                    cameraLauncher.launch(uri)
                }

                // These MIME types are the input handed to PickImageContract.
                1 -> galleryLauncher.launch(arrayOf("image/jpeg", "image/png"))
            }
        }
        setPositiveButton(R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }
    }

    private fun setupAvatar(binding: FragmentUploadAvatarRegisterBinding) {
        // The avatar and the camera icon both start the same permission-then-pick flow.
        binding.ivAvatar.throttledClicks(viewLifecycleOwner.lifecycleScope) { requestPermissions() }
        binding.ivCamera.throttledClicks(viewLifecycleOwner.lifecycleScope) { requestPermissions() }
    }

    private fun setupFinishButton(binding: FragmentUploadAvatarRegisterBinding) {
        binding.btnAvatarFinish.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // Navigation happens inside onClickCheckNetworkStatus, with this fragment's
            // destination id passed along.
            onClickCheckNetworkStatus(R.id.registerUploadAvatarFragment) { navigateToMain() }
        }
    }

    private fun observeViewModel() {
        viewModel.result.observe(viewLifecycleOwner) {
            viewBinding.btnAvatarFinish.isEnabled = it != null
            // Each emission reloads the image as a circle, and the placeholder is shown while
            // loading and on error.
            GlideAccessor.with(requireContext())
                .load(it.uri)
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .transform(CircleCrop())
                .into(viewBinding.ivAvatar)
        }

        viewModel.avatarState.observe(viewLifecycleOwner, EventObserver {
            showPermissionDeniedDialog()
        })
    }

    /**
     * Observers are registered before the click handlers are wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupViews()
    }


    private fun startCrop(uri: Uri) {
        // Starting the cropper with the fragment routes its result to this fragment's
        // onActivityResult.
        CropImage.activity(uri)
            .start(requireContext(), this)
    }

    // Receives the result of the cropper launched in startCrop
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from other request codes are ignored.
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) return

        val result = CropImage.getActivityResult(data)
        when (resultCode) {
            // Only a successful crop with a non-null URI reaches fetchUploadAvatar.
            Activity.RESULT_OK -> result.uri?.let(viewModel::fetchUploadAvatar)

            CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> result.error
        }
    }

    private fun navigateToMain() {
        MainActivity.start(requireContext())
        // Finishing this activity removes the registration screens from the back stack once the
        // main screen has started.
        requireActivity().finish()
    }
}
