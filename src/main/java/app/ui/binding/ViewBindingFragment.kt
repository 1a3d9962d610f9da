/*
 * Base fragment that inflates a subclass-supplied view binding in onCreateView, drops it in
 * onDestroyView, and records whether the fragment was last paused or resumed.
 */
package app.ui.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<VB : ViewBinding> : Fragment() {
    enum class VisibilityState {
        Initialized, Invisible, Visible
    }

    private var _binding: VB? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, when the backing field is null,
     * instead of returning a view that is no longer shown.
     */
    val binding: VB
        get() = _binding ?: throw IllegalArgumentException(
            "This property is only valid between onCreateView and onDestroyView"
        )
    /**
     * Stays Initialized until the first onPause or onResume, then is Visible after each onResume
     * and Invisible after each onPause.
     */
    var lifecycleState = VisibilityState.Initialized
        private set
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean = false): VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        lifecycleState = VisibilityState.Invisible
    }

    override fun onResume() {
        super.onResume()
        lifecycleState = VisibilityState.Visible
    }
}
