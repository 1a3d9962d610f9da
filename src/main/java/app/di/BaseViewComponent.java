package app.di;

import app.banner.di.BannerInjector;
import app.ixretro.presentation.widget.popup.count.TextTimerListener;
import app.ui.searchbar.SearchBarListener;
import l.a.b.b.e;
import l.a.c.a;

/**
 * Must implement TextTimerListener and SearchBarListener, or the view base casts fail.
 */
public abstract class BaseViewComponent implements BannerInjector,
        TextTimerListener,
        SearchBarListener,
        e,
        a {
}
