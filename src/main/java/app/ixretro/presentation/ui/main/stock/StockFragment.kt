/*
 * Hosts the stock tab: an injected base class with a binding that has only a root view.
 */
package app.ixretro.presentation.ui.main.stock

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ixretro.presentation.binding.RootOnlyBinding
import app.ixretro.presentation.ui.main.stock.di.StockFragmentBase

/** The stock tab: its injected base and view model, over an empty root. */
class StockFragment : StockFragmentBase<RootOnlyBinding>() {
    private val viewModel by viewModels<StockViewModel>()

    /**
     * Unlike the settings screen, attachToParent is passed through unchanged.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) =
        RootOnlyBinding.inflate(inflater, container, attachToParent)
}
