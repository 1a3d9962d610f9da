package app.ixretro.presentation.ui.main.stock

import androidx.lifecycle.ViewModel

/** The stock tab's view model; its factory passes it nothing. */
class StockViewModel : ViewModel()
