/*
 * Shows and edits the user's notification settings. On view creation it asks the view model for
 * the current status, mirrors it into four switches, and sends each user toggle to the view model
 * along with the switch itself. Turning off the new-message or detail switch first asks for
 * confirmation, and cancelling turns the switch back on. The view model can also send a switch to
 * flip through an event whose reference may return null.
 */
package app.ixretro.presentation.ui.main.personal.notify

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.R
import app.alerts.consumers.showDialog
import app.ixretro.presentation.binding.FragmentNotifyBinding
import app.ixretro.di.notify.NotifyFragmentBase
import app.result.EventObserver
import app.ui.flowbinding.throttledClicks
import com.google.android.material.switchmaterial.SwitchMaterial

internal class NotifyFragment : NotifyFragmentBase<FragmentNotifyBinding>() {

    private val viewModel: NotifyViewModel by viewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolBar()
        loadSettings()
        observeSettings()
        observeToggles()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentNotifyBinding.inflate(inflater, container, attachToParent)

    private fun initToolBar() = binding.contentToolbar2.apply {
        tvTitle.text = getString(R.string.notify_title)
        ivStartIcon.setImageResource(R.drawable.ic_back)
        ImageViewCompat.setImageTintList(
            ivStartIcon,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.icon_tint))
        )
        ivStartIcon.throttledClicks(lifecycleScope) { findNavController().navigateUp() }
    }

    private fun loadSettings() {
        viewModel.getUserNotifyStatus()
    }

    private fun observeSettings() {
        // Each emission reapplies all four states. Setting isChecked in code does not fire click
        // listeners, so these updates are not sent back to the view model.
        viewModel.notifyStatus.observe(viewLifecycleOwner) { data ->
            binding.apply {
                swNewNotify.isChecked = data.newMessage
                swNotifyDetail.isChecked = data.messageContent
                swNotifyVoice.isChecked = data.voice
                swNotifyVibration.isChecked = data.vibration
                // With newMessage false, the three sub-switches keep their stored checked state
                // but cannot be toggled.
                swNotifyDetail.isEnabled = data.newMessage
                swNotifyVoice.isEnabled = data.newMessage
                swNotifyVibration.isEnabled = data.newMessage
            }
            // Listeners are installed only after the first status arrives, so earlier taps are not
            // sent. Each emission replaces the previous listeners.
            setupClickListeners()
        }
    }

    private fun observeToggles() {
        // Flips the switch sent by the view model
        viewModel.switchState.observe(viewLifecycleOwner, EventObserver { switch ->
            switch.get()?.let { it.isChecked = !it.isChecked }
        })
    }

    private fun setupClickListeners() = binding.run {
        swNewNotify.setOnClickListener {
            it as SwitchMaterial
            // The switch has already toggled when the listener runs, so false here means the user
            // just turned it off.
            if (!it.isChecked) {
                requireContext().showDialog(R.color.dialog_accent) {
                    // The dialog cannot be dismissed without a choice, so the switch is never left
                    // off unconfirmed.
                    setCancelable(false)
                    setMessage(R.string.notify_new_off_message)
                    // On confirm, it.isChecked is still false, so the view model receives false.
                    setPositiveButton(R.string.confirm) { _, _ ->
                        viewModel.setNewNotify(binding.swNewNotify, it.isChecked)
                    }
                    // Restoring the switch in code fires no click, so nothing reaches the view
                    // model on cancel.
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        it.isChecked = true
                        dialog.dismiss()
                    }
                }
            } else {
                // Turning the switch on is sent at once, without confirmation.
                viewModel.setNewNotify(binding.swNewNotify, it.isChecked)
            }
        }

        swNotifyDetail.setOnClickListener { view ->
            val switch = view as SwitchMaterial
            if (!switch.isChecked) {
                showConfirmDialog(binding, switch)
            } else {
                viewModel.setHideContent(binding.swNotifyDetail, switch.isChecked)
            }
        }

        // Voice and vibration are sent immediately in both directions, with no dialog.
        swNotifyVoice.setOnClickListener {
            it as SwitchMaterial
            viewModel.setVoice(binding.swNotifyVoice, it.isChecked)
        }

        swNotifyVibration.setOnClickListener {
            it as SwitchMaterial
            viewModel.setVibration(binding.swNotifyVibration, it.isChecked)
        }
    }

    /**
     * This follows the same confirm and cancel flow as the new-message switch, but for hiding
     * message content.
     */
    private fun showConfirmDialog(binding: FragmentNotifyBinding, switch: CompoundButton) {
        requireContext().showDialog(R.color.dialog_accent) {
            setCancelable(false)
            setMessage(R.string.notify_detail_off_message)
            setPositiveButton(R.string.confirm) { _, _ ->
                viewModel.setHideContent(binding.swNotifyDetail, switch.isChecked)
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                switch.isChecked = true
                dialog.dismiss()
            }
        }
    }
}
