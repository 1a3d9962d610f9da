/*
 * Declares the single call that fills a StockFragment's fields from its component.
 */
package app.ixretro.presentation.ui.main.stock.di;

import app.ixretro.presentation.ui.main.stock.StockFragment;

public interface StockFragmentComponent {
    void injectStock(StockFragment stockFragment);
}
