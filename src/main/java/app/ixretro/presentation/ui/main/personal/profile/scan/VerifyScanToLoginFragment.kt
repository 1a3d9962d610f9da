/*
 * Collects a passcode for a scanned login and moves on once the view model reports it valid. When
 * the code input reports a result, the entered text goes to VerifyScanToLoginViewModel.verify. A
 * verifyResult event shows a success toast, waits two seconds and then navigates to
 * resultDestination. The companion's newArguments packs the device id and data under the same keys
 * that its getDeviceId and getData extensions read back from the view model's savedStateHandle.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.result.EventObserver

import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentVerifyScanToLoginBinding
import app.ixretro.presentation.ui.main.personal.profile.scan.di.VerifyScanToLoginFragmentBase
import app.alerts.consumers.showIconToast
import app.alerts.consumers.throttledClicks

class VerifyScanToLoginFragment : VerifyScanToLoginFragmentBase<FragmentVerifyScanToLoginBinding>() {

    /**
     * viewModels() scopes the view model to this fragment rather than to its activity.
     */
    private val viewModel: VerifyScanToLoginViewModel by viewModels()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentVerifyScanToLoginBinding {
        return FragmentVerifyScanToLoginBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            setupToolbar(this)
            bindInputListener(this)
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        viewModel.verifyResult.observe(viewLifecycleOwner, EventObserver {
            // Launched in the view's lifecycle scope, so the 2000 ms delay and the navigation are
            // cancelled if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                requireContext().showIconToast(
                    R.drawable.icon_success,
                    getString(R.string.passcode_verify_success)
                )
                delay(2000)
                // setPopUpTo with inclusive false pops the back stack down to an existing
                // resultDestination entry but keeps that entry.
                findNavController().navigate(
                    R.id.resultDestination,
                    null,
                    NavOptions
                        .Builder()
                        .setPopUpTo(R.id.resultDestination, false)
                        .build()
                )
            }

        })

    }

    private fun bindInputListener(binding: FragmentVerifyScanToLoginBinding) {
        // Only a true result triggers verify, so a false report from the input sends nothing.
        binding.codeInput.onInputListener = { content, result ->
            if (result) viewModel.verify(content)
        }
    }

    private fun setupToolbar(binding: FragmentVerifyScanToLoginBinding) {
        binding.ivClose.throttledClicks {
            findNavController().navigateUp()
        }
    }


    companion object {
        /**
         * A missing key yields an empty string rather than null, so verify can still build its
         * parameters.
         */
        fun VerifyScanToLoginViewModel.getData(): String =
            savedStateHandle.get<String>("key.data") ?: ""

        fun VerifyScanToLoginViewModel.getDeviceId(): String =
            savedStateHandle.get<String>("key.device.id") ?: ""

        /**
         * These keys must match the ones read by getDeviceId and getData above, or those
         * extensions return empty strings.
         */
        fun newArguments(deviceId: String, data: String) = bundleOf(
            "key.device.id" to deviceId,
            "key.data" to data
        )
    }
}
