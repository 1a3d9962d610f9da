package app.di;

import android.view.View;

// chats
import app.banner.di.AwesomeBannerViewModel;
import app.banner.di.BannerInjector;
import app.banner.di.BannerInjectorHelper;
import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.ui.searchbar.CustomSearchBarViewModel;
import app.ui.searchbar.SearchBarBinder;
import app.ui.searchbar.SearchBarListener;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * View component (Hilt's {@code ViewC}) for views in an activity. Implements the library side of
 * {@link BaseViewComponent}; the view injectors (BannerInjector, TextTimerListener,
 * SearchBarListener) join as their views compile, then {@code extends BaseViewComponent}.
 */
final class AppViewComponent implements ViewComponent, GeneratedComponent,
        BannerInjector, SearchBarListener /* chats */ {
    final AppComponent app;
    final AppActivityComponent activity;
    final View view;

    private AppViewComponent(AppActivityComponent activity, View view) {
        this.app = activity.app;
        this.activity = activity;
        this.view = view;
    }

    // chats
    @Override
    public void inject(AwesomeBanner view) {
        BannerInjectorHelper.setInjector(view, new AwesomeBannerViewModel(app.observeWebSocketStateUseCaseProvider.get(), app.observeNetworkUtilStatusUseCaseProvider.get()));
    }

    @Override
    public void bindSearchBar(CustomSearchBar searchBar) {
        SearchBarBinder.bind(searchBar, new CustomSearchBarViewModel());
    }

    static final class Builder implements ViewComponentBuilder {
        private final AppActivityComponent activity;
        private View view;

        Builder(AppActivityComponent activity) {
            this.activity = activity;
        }

        @Override
        public Builder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewComponent build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new AppViewComponent(activity, view);
        }
    }
}
