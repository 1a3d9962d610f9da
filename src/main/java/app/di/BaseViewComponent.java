/*
 * Abstract view-scoped component. It implements TextTimerListener and SearchBarListener, which
 * TimerTextViewBase and SearchBarBase cast their component to, along with BannerInjector.
 */
package app.di;

import app.banner.di.BannerInjector;
import app.ixretro.presentation.widget.popup.count.TextTimerListener;
import app.ui.searchbar.SearchBarListener;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseViewComponent implements BannerInjector,
        TextTimerListener,
        SearchBarListener,
        ViewComponent,
        GeneratedComponent {
}
