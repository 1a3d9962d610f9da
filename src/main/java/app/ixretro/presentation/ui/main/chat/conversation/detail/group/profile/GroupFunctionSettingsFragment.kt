/*
 * Drives the group settings screen. The view model supplies the switch rows, the title and the
 * avatar, and the fragment renders them. Changing the icon runs through several steps in order: a
 * permission request, a source dialog, the camera or the picker, the crop activity, and finally
 * the upload. The camera's file URI is stored in the view model before launch, and
 * onActivityResult hands the cropped file to uploadGroupAvatar. The group id travels as an
 * argument built by createArgs and is read back through the view model's SavedStateHandle.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile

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
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.alerts.consumers.PickImageContract
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.ixretro.di.group.profile.GroupFunctionSettingsFragmentBase
import app.di.providers.GlideAccessor
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.RecyclerScrollBinding
import app.ixretro.presentation.ui.main.chat.add.group.ErrorDialogBuilder
import app.ixretro.presentation.ui.main.chat.add.group.ImageSourceDialogDismissListener
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.adapter.GroupFunctionSettingsAdapter
import app.result.EventObserver
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.theartofdev.edmodo.cropper.CropImage

/**
 * A group's member permissions (one switch per function), its name, which opens the rename screen,
 * and its icon, which is taken with the camera or picked from the gallery, cropped, then uploaded.
 */
class GroupFunctionSettingsFragment : GroupFunctionSettingsFragmentBase<RecyclerScrollBinding>() {

    /**
     * Scoped to this fragment, so the stored camera URI survives while the camera app is in front.
     */
    private val viewModel: GroupFunctionSettingsViewModel by viewModels()

    /**
     * Created on first use and kept for the fragment's lifetime. onDestroyView only unhooks it
     * from the RecyclerView, so a recreated view reuses it.
     */
    private val adapter by lazy { GroupFunctionSettingsAdapter(viewModel) }

    /**
     * Registered as a field, before the fragment is created, as the Activity Result API requires.
     * Every requested permission must be granted, or the error dialog is shown instead. An empty
     * result map also counts as granted, because all on an empty collection is true.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) showImageSourceDialog() else requireContext().showDialog(action = ErrorDialogBuilder)
    }

    /** The camera writes to the URI kept in the view model before launch. */
    private val takePictureLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
        if (isSuccess) viewModel.getSelectedImageUri()?.let { startCrop(it) }
    }

    /**
     * The picker gives null when the user backs out, and then nothing happens.
     */
    private val pickImageLauncher = registerForActivityResult(PickImageContract()) { uri -> uri?.let { startCrop(it) } }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        RecyclerScrollBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        // throttledClicks is used for every tap here, so a quick double tap does not navigate
        // twice.
        binding.backButton.throttledClicks { findNavController().navigateUp() }
        binding.titleText.throttledClicks {
            // Passes the group id and the current title, or an empty string if the title has not
            // arrived yet. getGroupId throws when the screen has no group id argument.
            findNavController().navigate(
                R.id.groupNameSettingFragment,
                GroupNameSettingFragment.createBundle(getGroupId(viewModel), viewModel.title.value.orEmpty())
            )
        }
        binding.avatarImage.throttledClicks {
            // Camera and storage are asked for together, even if the user then chooses the
            // gallery.
            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE))
        }
        viewModel.functionItems.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.title.observe(viewLifecycleOwner) { binding.titleText.text = it }
        // Each new avatar value reloads the image, with the placeholder shown until it arrives and
        // the result cropped to a circle.
        viewModel.avatar.observe(viewLifecycleOwner) { avatar ->
            GlideAccessor.withView(binding.avatarImage).load(avatar)
                .placeholder(AppDrawables.PlaceholderRes)
                .transform(CircleCrop())
                .into(binding.avatarImage)
        }
        // On each upload result event, handled once, the stored camera URI is dropped.
        viewModel.avatarUploadResult.observe(viewLifecycleOwner, EventObserver { viewModel.clearSelectedImage() })
    }

    private fun showImageSourceDialog() {
        val options = arrayOf(getString(AppStrings.take_photo), getString(AppStrings.choose_from_gallery))
        requireContext().showDialog {
            // Item 0 is the camera option and any other index is the gallery, matching the order
            // of options.
            setItems(options) { _, which ->
                if (which == 0) {
                    // The new image file is wrapped in a content URI so the camera app can write
                    // to it. The URI is stored before launch because TakePicture only reports
                    // success, not where it wrote.
                    val uri = FileProvider.getUriForFile(
                        requireContext(), "app.bratatro.android.fileprovider", viewModel.createImageFile()
                    )
                    viewModel.setSelectedImageUri(uri)
                    takePictureLauncher.launch(uri)
                } else {
                    // The picker only offers JPEG and PNG images.
                    pickImageLauncher.launch(arrayOf("image/jpeg", "image/png"))
                }
            }
            setPositiveButton(AppStrings.cancel, ImageSourceDialogDismissListener)
        }
    }

    private fun startCrop(uri: Uri) {
        // Starting the crop activity for this fragment makes its result come back to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri).start(requireContext(), this)
    }

    /** The cropped image (a file URI) is uploaded as the group icon. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled crops are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            CropImage.getActivityResult(data)?.uri?.let { viewModel.uploadGroupAvatar(it) }
        }
    }

    companion object {
        /**
         * createArgs writes this key and getGroupId reads it back from the view model's
         * SavedStateHandle, so the arguments must reach that handle.
         */
        private const val ARG_GROUP_ID = "arg.group.id"

        /** Throws when the screen was opened without [createArgs]. */
        fun getGroupId(viewModel: GroupFunctionSettingsViewModel): String =
            viewModel.savedStateHandle.get<String>(ARG_GROUP_ID)!!

        fun createArgs(groupId: String): Bundle = bundleOf(ARG_GROUP_ID to groupId)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached before the view is torn down, which
        // releases its hold on the RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
