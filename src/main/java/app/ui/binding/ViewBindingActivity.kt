/*
 * Base activity whose subclass supplies a view binding; onCreate builds it and sets its root as
 * the content view, so reading binding before onCreate throws.
 */
package app.ui.binding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

abstract class ViewBindingActivity<VB : ViewBinding> : AppCompatActivity() {
    private lateinit var _viewBinding: VB

    val binding get() = _viewBinding

    abstract fun createBinding(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _viewBinding = createBinding()
        setContentView(binding.root)
    }
}
