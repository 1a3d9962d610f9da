/*
 * A static entry point that returns a new StockViewModelFactory on every call.
 */
package app.ixretro.presentation.ui.main.stock.di;

public final class StockViewModelFactoryHolder {
    public static StockViewModelFactory create() {
        return new StockViewModelFactory();
    }
}
