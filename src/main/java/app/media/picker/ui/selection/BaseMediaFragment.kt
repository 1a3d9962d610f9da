/*
 * createBinding passes its three arguments unchanged to inflateBinding, so a subclass only has to
 * implement inflateBinding.
 */
package app.media.picker.ui.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ViewBindingFragment

/**
 * Base of the picker's media grid: a view-binding fragment inflated by [inflateBinding].
 */
abstract class BaseMediaFragment<VB : ViewBinding> : ViewBindingFragment<VB>() {
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB =
        inflateBinding(inflater, container, attachToParent)
}
