/*
 * Shows a screen with one action button that steps back one level in the navigation stack when
 * tapped. The layout binding comes from createBinding, and the click listener is attached in
 * onViewCreated once the view exists.
 */
package app.ixretro.presentation.ui.entrance.nointernet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.ixretro.presentation.binding.ActionButtonBinding
import app.ixretro.presentation.ui.entrance.nointernet.di.NoInternetBaseFragment

class NoInternetFragment : NoInternetBaseFragment<ActionButtonBinding>() {

    /**
     * Inflates the button layout and passes attachToParent through unchanged.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ActionButtonBinding {
        return ActionButtonBinding.inflate(inflater, container, attachToParent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (binding) {
            // Runs after super.onViewCreated, so the base class finishes its view setup before the
            // listener is attached.
            bindRetryClick(this)
        }
    }

    fun bindRetryClick(binding: ActionButtonBinding) {
        // Leave this screen and go back to where the connection was lost
        binding.titleButton.setOnClickListener {
            // The Boolean from navigateUp is ignored, so a tap with nothing above does nothing.
            findNavController().navigateUp()
        }
    }

}
