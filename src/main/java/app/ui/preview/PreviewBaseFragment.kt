package app.ui.preview

import androidx.viewbinding.ViewBinding
import app.ui.binding.ViewBindingFragment

/**
 * Base of the picker's preview screen: a view-binding fragment whose subclass picks the binding.
 */
abstract class PreviewBaseFragment : ViewBindingFragment<ViewBinding>()
