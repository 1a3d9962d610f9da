/*
 * Runs a camera barcode scanner that passes each decoded code to ScanToLoginViewModel and reacts
 * to the view model's LiveData outputs. Decoding starts in onViewCreated. The scanner follows the
 * fragment lifecycle: it is paused in onPause and resumed in onResume, after a camera permission
 * request. A code that makes verifyBarcodeResult throw restarts decoding a second later. Other
 * outcomes come back through loginResult, which either opens the verification screen or, once
 * confirmed, shows a toast and leaves. The torch state is held in the view model and drawn here
 * from torchEnabled.
 */
package app.ixretro.presentation.ui.main.personal.profile.scan

import android.Manifest
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.FragmentScanToLoginBinding
import app.ixretro.presentation.ui.main.personal.profile.scan.di.ScanToLoginFragmentBase
import app.alerts.consumers.getColorCompat
import app.alerts.consumers.throttledClicks as onClickLaunch
import app.alerts.consumers.showDialog
import app.alerts.consumers.showIconToast
import app.pelbebex.core.domain.session.ScanLoginQrCodeUseCase.ScanResult
import app.result.EventObserver
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanToLoginFragment: ScanToLoginFragmentBase<FragmentScanToLoginBinding>() {

    private val viewModel by viewModels<ScanToLoginViewModel>()
    /**
     * Registered as a field initializer so it exists before the fragment starts, as the Activity
     * Result API requires; the empty callback means the grant result is not acted on here.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {}

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean,
    ): FragmentScanToLoginBinding {
        return FragmentScanToLoginBinding.inflate(inflater, container, attachToParent)
    }

    override fun onPause() {
        super.onPause()
        // Stops the camera preview and decoding while the fragment is not in the foreground.
        binding.scannerView.pause()
    }

    override fun onResume() {
        super.onResume()
        // The permission request is launched on every resume, before the scanner is resumed.
        permissionLauncher.launch(Manifest.permission.CAMERA)
        binding.scannerView.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            initToolBar(this)
            initCaptureView(this)
            // Observers are attached after the scanner is set up and are bound to
            // viewLifecycleOwner, so they stop when the view is destroyed.
            subscribeViewModel()
        }
    }

    private fun initCaptureView(binding: FragmentScanToLoginBinding) {
        binding.scannerView.apply {
            statusView.visibility = View.GONE
            decodeContinuous(object: BarcodeCallback {
                override fun barcodeResult(result: BarcodeResult) {
                    try {
                        // A normal return leaves the outcome to the view model's LiveData; only a
                        // thrown exception leads to the restart below.
                        viewModel.verifyBarcodeResult(result)
                    } catch (e: Exception) {
                        // Captured here because inside the coroutine lambda this would refer to
                        // the coroutine scope, not the callback.
                        val callback = this
                        // Resume scanning after a short pause when the code was rejected.
                        lifecycleScope.launch {
                            // Runs in the fragment's lifecycleScope, so the 1000 ms wait and the
                            // restart are cancelled if the fragment is destroyed first.
                            delay(1000)
                            decodeContinuous(callback)
                        }
                    }
                }
            })
            // Sets the color of the mask drawn around the viewfinder.
            viewFinder.setMaskColor(ContextCompat.getColor(requireContext(), R.color.scan_highlight))
        }
        // Only flips the view model state; the torch itself changes in the torchEnabled observer.
        binding.ivFlashlight.onClickLaunch {
            viewModel.toggleTorch()
        }
    }

    private fun initToolBar(binding: FragmentScanToLoginBinding) {
        binding.ivBack.apply {
            onClickLaunch { findNavController().navigateUp() }
        }
    }

    private fun subscribeViewModel() {
        viewModel.apply {
            // Each barcodeResult event shows a dialog with the scan-failed message; the event
            // payload is not used.
            barcodeResult.observe(viewLifecycleOwner, EventObserver {
                requireContext().showDialog {
                    setMessage(getString(R.string.scan_to_login_failed))
                }
            })
            // Scanned passes the device id and data to the verify screen; Confirmed shows a
            // success toast, waits, then navigates up.
            loginResult.observe(viewLifecycleOwner, EventObserver {
                when (it) {
                    is ScanResult.Scanned -> findNavController().navigate(
                        R.id.action_scanToLoginFragment_to_verifyScanToLoginFragment,
                        VerifyScanToLoginFragment.newArguments(it.deviceId, it.data)
                    )
                    is ScanResult.Confirmed -> viewLifecycleOwner.lifecycleScope.launch {
                        requireContext().showIconToast(
                            iconRes = R.drawable.ic_toast_success,
                            content = getString(R.string.passcode_verify_success)
                        )
                        // The coroutine runs in the view's lifecycle scope, so if the view is
                        // destroyed during this 2000 ms wait, navigateUp is not reached.
                        delay(2000)
                        findNavController().navigateUp()
                    }
                }
            })
            torchEnabled.observe(viewLifecycleOwner, Observer {
                // Both branches change the frame background, the icon tint and the camera torch
                // together, so the screen matches the current torchEnabled value.
                if (it) {
                    binding.frameView.setBackgroundResource(R.drawable.bg_flashlight_on)
                    // mutate() gives this drawable its own state, so the color filter does not
                    // tint other users of the same icon resource; SRC_IN keeps the icon's shape
                    // and replaces its color.
                    binding.ivFlashlight.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_flashlight)?.mutate()?.apply {
                            setColorFilter(
                                PorterDuffColorFilter(requireContext().getColorCompat(R.color.scan_highlight), PorterDuff.Mode.SRC_IN)
                            )
                        })
                    binding.scannerView.setTorchOn()
                } else {
                    binding.frameView.setBackgroundResource(R.drawable.bg_flashlight_off)
                    binding.ivFlashlight.setImageDrawable(
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_flashlight)?.mutate()?.apply {
                            setColorFilter(
                                PorterDuffColorFilter(requireContext().getColorCompat(R.color.scan_icon_normal), PorterDuff.Mode.SRC_IN)
                            )
                        })
                    binding.scannerView.setTorchOff()
                }
            })
        }
    }
}
