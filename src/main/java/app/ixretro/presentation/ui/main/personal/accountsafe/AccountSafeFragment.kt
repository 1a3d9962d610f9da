/*
 * Shows the account-safety screen: a toolbar with a back icon, the user's name and phone, a row
 * that opens the change-password screen, and a logout button. User data and the logout outcome
 * come from AccountSafeViewModel as LiveData observed with viewLifecycleOwner, so updates reach
 * the view only while it exists. Tapping logout leads to viewModel.logout(). When logoutEvent
 * fires, the screen starts EntranceActivity and finishes its own activity.
 */
package app.ixretro.presentation.ui.main.personal.accountsafe

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.ui.res.ViewIds
import app.ixretro.presentation.binding.FragmentAccountBinding
import app.blacklist.dialog.AccountSafeInjectedFragment
import app.blacklist.dialog.NoOpClickListener
import app.alerts.consumers.showDialog
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordFragment
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks

class AccountSafeFragment : AccountSafeInjectedFragment<FragmentAccountBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentAccountBinding {
        return FragmentAccountBinding.inflate(inflater, container, attachToParent)
    }

    /**
     * Scoped to this fragment by viewModels(), so the same instance survives configuration changes
     * for as long as the fragment stays.
     */
    private val viewModel by viewModels<AccountSafeViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initBtnLogout()
        observeLogout()
        initToolBar()
        initView()
        observeUserInfo()
    }

    private fun initBtnLogout() {

        // Click collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        binding.btnLogout.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            viewModel.logout()
        }
    }

    private fun initToolBar() {
        binding.footerBinding.iconEnd.let {
            it.setImageResource(AppDrawables.ic_back)
            it.throttledClicks(viewLifecycleOwner.lifecycleScope) {
                findNavController().navigateUp()
            }
            // The color is resolved through requireContext(), which throws if the fragment is not
            // attached to a context.
            ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), ColorRes.toolbar_icon_tint)))
        }

        binding.footerBinding.tvTitle.text = getString(AppStrings.account_safe)
    }

    private fun initView() = with(binding) {
        // The title is built by inserting the localized password label into the format string.
        tvPasswordTitle.text = getString(AppStrings.password_title_format, getString(AppStrings.password))
        // Btn Change Password
        constraintLayout3.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // Opens the change-password destination with arguments that carry NoneAction.
            findNavController().navigate(
                ViewIds.action_to_change_password,
                ChangePasswordFragment.toBundle(
                    ChangePasswordFragment.Action.NoneAction
                )
            )
        }
        // Btn LogOut
        btnLogout.throttledClicks(viewLifecycleOwner.lifecycleScope) {
            // Logout runs only from the positive button; the negative button uses
            // NoOpClickListener, so nothing else happens on cancel.
            binding.root.context.showDialog(ColorRes.dialog_accent) {
                setTitle(AppStrings.logout_confirm_title)
                setPositiveButton(AppStrings.logout) { _, _ ->
                    viewModel.logout()
                }
                setNegativeButton(AppStrings.cancel, NoOpClickListener)
            }
        }
    }

    private fun observeLogout() {
        viewModel.logoutEvent.observe(viewLifecycleOwner, EventObserver {
            // Starts the entrance flow first, then finishes the hosting activity so that this
            // screen's activity does not stay on the back stack.
            EntranceActivity.startEntranceActivity(requireContext())
            requireActivity().finish()
        })
    }

    private fun observeUserInfo() {
        viewModel.userEntity.observe(viewLifecycleOwner) {
            with(binding) {
                tvId.text = it.username
                // The stored phone value is shown with a leading plus sign; for example, 123 is
                // displayed as +123.
                tvPhone.text = "+${it.phone}"
            }
        }
    }
}
