/*
 * Builds the about screen: it fills the toolbar title and version text, and wires throttled taps
 * to open the terms and privacy pages in the web view destination, confirm account deletion in a
 * dialog, or navigate up. onViewCreated sets up the views first and then subscribes to the view
 * model's delete result. When that event arrives, the fragment starts the entrance activity and
 * finishes its own activity.
 */
package app.ixretro.presentation.ui.main.personal.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.di.personal.about.AboutInjectedFragment
import app.ixretro.presentation.binding.FragmentAboutBinding
import app.ixretro.presentation.ui.entrance.EntranceActivity
import app.ixretro.presentation.ui.entrance.register.WebViewFragment
import app.alerts.consumers.throttledClicks
import app.alerts.consumers.showDialog
import app.result.EventObserver

class AboutFragment : AboutInjectedFragment<FragmentAboutBinding>() {

    private val viewModel: AboutViewModel by viewModels()

    private fun FragmentAboutBinding.initView() {
        tvToolbarTitle.text = getString(
            R.string.toolbarTitle,
            getString(R.string.aboutAppName)
        )
        // The version shown is the fixed literal "1.4.0" placed into the version_android format
        // string, so it has to be updated by hand.
        tvVersionValue.text = String.format(
            getString(R.string.version_android),
            "1.4.0"
        )
        clTermsOfServiceLayout.throttledClicks {
            findNavController().navigate(
                R.id.webViewDestination,
                WebViewFragment.createArguments(
                    getString(R.string.terms_of_service),
                    getString(R.string.terms_of_service_url)
                )
            )
        }
        clTermsOfPrivacyLayout.throttledClicks {
            findNavController().navigate(
                R.id.webViewDestination,
                WebViewFragment.createArguments(
                    getString(R.string.privacy_policy),
                    getString(R.string.terms_of_privacy_url)
                )
            )
        }
        clDeleteUserMeLayout.throttledClicks {
            // Only the positive button calls deleteUserMe, so the request is sent only after the
            // user confirms. The negative handler does nothing itself.
            binding.root.context.showDialog(R.color.deleteDialogIcon) {
                setTitle(R.string.deleteAccountTitle)
                setPositiveButton(R.string.deleteAccountConfirm) { _, _ ->
                    viewModel.deleteUserMe()
                }
                setNegativeButton(R.string.cancel) { _, _ ->
                    // no-op
                }
            }
        }
        ivBack.throttledClicks {
            findNavController().navigateUp()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentAboutBinding =
        FragmentAboutBinding.inflate(inflater, container, attachToParent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.initView()
        // The observer is bound to viewLifecycleOwner, so it stops when this view is destroyed and
        // is attached again on each new view.
        viewModel.observeDeleteResult()
    }

    private fun AboutViewModel.observeDeleteResult() =
        deleteResult.observe(viewLifecycleOwner, EventObserver {
            // After the entrance activity is started, the current activity is finished, so this
            // screen is not left on the back stack after the account is deleted.
            EntranceActivity.startEntranceActivity(requireContext()).also {
                requireActivity().finish()
            }
        })
}
