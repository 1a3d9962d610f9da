/*
 * Creates StockViewModel through its no-argument constructor, ignores the SavedStateHandle and
 * uses no providers.
 */
package app.ixretro.presentation.ui.main.stock.di;

import app.ixretro.presentation.ui.main.stock.StockViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

public final class StockViewModelFactory implements ViewModelAssistedFactory<StockViewModel> {
    @Override
    public StockViewModel create(SavedStateHandle savedStateHandle) {
        return new StockViewModel();
    }
}
