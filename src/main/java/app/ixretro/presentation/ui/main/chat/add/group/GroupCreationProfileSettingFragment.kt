/*
 * Runs the group profile step of group creation. Members chosen in a view model shared with the
 * parent fragment are copied into this screen's view model, shown in a grid and counted, and can
 * be removed from here. The group avatar goes through a permission request, a choice between
 * camera and gallery, and a crop activity before its URI is stored and loaded with a circular
 * crop. The build button's state comes from the name validator and the member count, and pressing
 * it sends the trimmed name and the selected ids to addGroup. A true group-created event clears
 * the shared selection and navigates to the new conversation.
 */
package app.ixretro.presentation.ui.main.chat.add.group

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.widget.WidgetSingleLineTextInputBox
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import app.result.EventObserver
import com.common.android.core.screen.ScreenSizeUtils
import com.theartofdev.edmodo.cropper.CropImage
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import platform.client.android.AppStyles
import app.ui.res.ColorRes
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.FragmentNewGroupProfileSettingBinding
import app.ixretro.presentation.ui.main.chat.conversation.ConversationFragment
import app.di.providers.GlideAccessor as GlideApp
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationProfileSettingFragmentBase
import app.alerts.consumers.FunctionValidator
import app.alerts.consumers.PickImageContract
import app.alerts.consumers.RegexFormat
import app.alerts.consumers.RegexValidator
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.showDialog
import app.alerts.consumers.throttledClicks
import app.widget.validator.WidgetValidatorView.VerifyRule
import app.widget.validator.WidgetValidatorView.VerifyRule.VerifyResult

class GroupCreationProfileSettingFragment : GroupCreationProfileSettingFragmentBase<FragmentNewGroupProfileSettingBinding>() {

    private val viewModel: GroupCreationProfileSettingViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this is the same instance the member-selection step fills;
     * selections and removals are shared through it.
     */
    private val addMembersViewModel: GroupCreationAddMembersViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Camera and storage read are requested together; all() on the result map means every
     * requested permission must be granted, otherwise only the error dialog appears.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        val isAllPermissionsGranted = result.values.all { it }
        if (isAllPermissionsGranted) {
            showImageSourceDialog()
        } else {
            showErrorDialog()
        }
    }

    /**
     * TakePicture reports only a Boolean, so the file URI is read back from the view model, where
     * showImageSourceDialog stored it before launching.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            viewModel.currentImageUri?.let { uri ->
                startCrop(uri)
            }
        }
    }

    /**
     * A null URI is ignored; otherwise the picked image goes straight to cropping.
     */
    private val pickImageLauncher = registerForActivityResult(
        PickImageContract()
    ) { uri ->
        uri?.let { startCrop(it) }
    }

    /**
     * Assigned in setupRecyclerView; the users observer calls submitList on it, so it must be set
     * before that observer receives a value.
     */
    private lateinit var selectedUsersAdapter: NewGroupSelectedUsersAdapter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentNewGroupProfileSettingBinding.inflate(inflater, container, false)

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Compact screens get 4 columns, and any other size gets 5.
        val spanCount = if (ScreenSizeUtils.getScreenSize(requireActivity()) is ScreenSizeUtils.ScreenSize.Compact) 4 else 5
        recyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount, GridLayoutManager.VERTICAL, false)
        // Removal goes to the shared view model, not this one; the smaller list comes back through
        // observeAddMembers and initUsers.
        selectedUsersAdapter = NewGroupSelectedUsersAdapter(viewModel) { user ->
            addMembersViewModel.removeSelectedUser(user)
        }
        recyclerView.adapter = selectedUsersAdapter
    }

    private fun setupTopBar(binding: FragmentNewGroupProfileSettingBinding) {
        binding.btnBuild.throttledClicks {
            // The name is trimmed here, so "  Team " is sent as "Team"; member ids come from the
            // shared selection.
            viewModel.addGroup(groupName = binding.clGroupNameLayout.inputString.trim(), members = addMembersViewModel.selectedUserIds)
        }
        binding.btnBack.throttledClicks {
            findNavController().navigateUp()
        }
    }

    private fun setupGroupNameInput(inputBox: WidgetSingleLineTextInputBox) {
        inputBox.updateOptions {
            setInputEditTextParams(
                WidgetSingleLineTextInputBox.StyleParams.InputEditText(
                    1, 20, 6, AppStyles.text_input,
                    this@GroupCreationProfileSettingFragment.getString(AppStrings.group_name_hint),
                    requireContext().getColorCompat(ColorRes.textColor),
                    requireContext().getColorCompat(ColorRes.highlightColor),
                    WidgetSingleLineTextInputBox.TextWatcherAction.ValidateTextAction
                )
            )
            setIconLeftOfSelectorParams(
                WidgetSingleLineTextInputBox.StyleParams.IconLeftOfSelector(
                    iconLeftOfSelectorResId = AppDrawables.ic_input_left,
                    iconLeftOfSelectorTintColor = requireContext().getColorCompat(ColorRes.textColor),
                    iconLeftOfSelectorClickAction = WidgetSingleLineTextInputBox.InputAction.ClearTextAction,
                )
            )
            setIconOfValidationResultParams(
                WidgetSingleLineTextInputBox.StyleParams.IconOfValidationResult(
                    iconValidResId = AppDrawables.ic_validation_enabled,
                    iconValidTintColor = requireContext().getColorCompat(ColorRes.enabledTintColor),
                    iconInvalidResId = AppDrawables.ic_validation_disabled,
                    iconInvalidTintColor = null,
                )
            )
            setTitleGroupParams(
                WidgetSingleLineTextInputBox.StyleParams.TitleGroup(false, false, null, null, null, null, 0, null, null, null)
            )
            // The first rule checks the PrintableTwentyFormat pattern, the second rejects blank
            // text, and the third fails while viewModel.userSize is 1 or less, so the validator
            // result also depends on the member count.
            val validators = listOf(
                VerifyRule(RegexValidator(format = RegexFormat.PrintableTwentyFormat), null, null),
                VerifyRule(FunctionValidator(GroupNameCharValidator), null, null),
                VerifyRule(
                    FunctionValidator { sequence ->
                        if (viewModel.userSize > 1 && sequence.isNotEmpty()) {
                            VerifyResult.Success
                        } else {
                            VerifyResult.Fail
                        }
                    }, null, null
                )
            )
            setValidatorViewParams(
                WidgetSingleLineTextInputBox.StyleParams.ValidatorView(
                    tagName = "groupName",
                    isDisplayWidgetValidatorView = false,
                    verifyRules = validators,
                )
            )
            // The block's result is its receiver, returned after every setter has run.
            this
        }
    }

    private fun initViews(binding: FragmentNewGroupProfileSettingBinding) {
        setupTopBar(binding)
        setupRecyclerView(binding.rvMembers)
        setupGroupNameInput(binding.clGroupNameLayout)
        // The avatar and the camera icon both start the same permission, source and crop sequence.
        binding.ivGroupAvatar.throttledClicks { requestPermissions() }
        binding.ivCamera.throttledClicks { requestPermissions() }
    }

    private fun showErrorDialog() {
        requireContext().showDialog(action = ErrorDialogBuilder)
    }

    private fun showImageSourceDialog() {
        val options = arrayOf(
            getString(AppStrings.take_photo),
            getString(AppStrings.choose_from_gallery)
        )
        requireContext().showDialog {
            // Index 0 is the camera and 1 the gallery, following the order of options.
            setItems(options) { _, which ->
                if (which == 0) {
                    // A new file from the view model is exposed through FileProvider so the camera
                    // app can write to it; the URI is stored before launch so takePictureLauncher
                    // can read it back.
                    val uri = FileProvider.getUriForFile(
                        requireContext(), "app.bratatro.android.fileprovider", viewModel.createImageFile()
                    )
                    viewModel.setImageUri(uri = uri)
                    takePictureLauncher.launch(uri)
                } else if (which == 1) {
                    // Only JPEG and PNG files are offered.
                    pickImageLauncher.launch(arrayOf("image/jpeg", "image/png"))
                }
            }
            setPositiveButton(
                AppStrings.cancel,
                ImageSourceDialogDismissListener
            )
        }
    }

    private fun observeAddMembers(addMembers: GroupCreationAddMembersViewModel) {
        // Each emission of the shared selection is handed to initUsers, which feeds this screen's
        // users LiveData.
        addMembers.selectedUsersLiveData.observe(viewLifecycleOwner) { users ->
            viewModel.initUsers(users)
        }
    }

    private fun observeProfile(profile: GroupCreationProfileSettingViewModel) {

        profile.users.observe(viewLifecycleOwner) { users ->
            binding.btnBuild.isEnabled = (users.size > 1) &&
                binding.clGroupNameLayout.ldValidatorResult.value?.validatorResult == true
            // The button state is set before this return, so an empty list still disables it while
            // the count and grid keep their last values.
            if (users.isEmpty()) {
                return@observe
            }
            updateMemberCount(binding, users.size)
            selectedUsersAdapter.submitList(users)
        }

        profile.groupCreated
            .observe(viewLifecycleOwner, EventObserver { isGroupCreated: Boolean ->
                if (!isGroupCreated) {
                    return@EventObserver
                }
                // Clears the shared selection before leaving; createdGroupId must already be set
                // when a true event arrives, or the !! throws.
                addMembersViewModel.resetAndComplete()
                findNavController().navigate(
                    ViewIds.action_group_created,
                    ConversationFragment.createArguments(ConversationFragment.RequiredBundle(profile.createdGroupId!!))
                )
            })

        // Every URI stored in the view model is loaded as a circle, with the placeholder shown
        // until the image arrives.
        profile.imageUri.observe(viewLifecycleOwner) { imageUri ->
            GlideApp.with(requireContext())
                .load(imageUri)
                .placeholder(AppDrawables.avatar_placeholder)
                .transform(CircleCrop())
                .into(binding.ivGroupAvatar)
        }

        binding.clGroupNameLayout.ldValidatorResult.observe(viewLifecycleOwner) { validatorResult ->
            binding.btnBuild.isEnabled = validatorResult.validatorResult
            // Shows the length of validatorString against the literal "20", so "Team A" gives 6
            // and "20".
            binding.tvCurrentInputCount.text = String.format(getString(
                AppStrings.input_current_text_count),
                validatorResult.validatorString.length,
                "20")
        }
    }

    private fun updateMemberCount(binding: FragmentNewGroupProfileSettingBinding, currentCount: Int) {
        // The count is formatted into the string resource, so three members pass 3.
        binding.tvCurrentMemberCount.text = String.format(getString(
            AppStrings.group_members_count_android),
            currentCount)
    }

    private fun requestPermissions() {
        val arrayOfPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        permissionLauncher.launch(arrayOfPermissions)
    }

    private fun startCrop(uri: Uri) {
        // The crop activity is started for this fragment, so its result returns through
        // onActivityResult rather than through a launcher.
        CropImage.activity(uri)
            .start(requireContext(), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observeProfile runs before initViews even though its users observer uses
        // selectedUsersAdapter; this works because LiveData delivers only once viewLifecycleOwner
        // is started, after this method returns.
        observeProfile(profile = viewModel)
        initViews(binding)
        observeAddMembers(addMembers = addMembersViewModel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the crop request code is handled; on RESULT_OK the cropped URI is stored and the
        // imageUri observer then loads it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    result.uri?.let { uri ->
                        viewModel.setImageUri(uri = uri)
                    }
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    result.error
                }
            }
        }
    }
}
