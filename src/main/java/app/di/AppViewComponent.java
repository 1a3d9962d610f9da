/*
 * Hands injected objects to custom views created under an activity. The Builder takes the view,
 * and build() makes a component tied to the activity component. Each inject or bind method builds
 * a fresh view model for one widget, or passes it a dispatcher. Every dependency comes from the
 * application component, reached through the activity.
 */
package app.di;

import android.view.View;

// chats
import app.banner.di.AwesomeBannerViewModel;
import app.banner.di.BannerInjectorHelper;
import app.ixretro.presentation.widget.banner.AwesomeBanner;
import app.ixretro.presentation.widget.counter.TextTimer;
import app.ixretro.presentation.widget.popup.count.TextTimerBinder;
import app.ixretro.presentation.widget.searchbar.CustomSearchBar;
import app.ui.searchbar.CustomSearchBarViewModel;
import app.ui.searchbar.SearchBarBinder;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.internal.Preconditions;

/**
 * View component (Hilt's {@code ViewC}) for views in an activity: the view injectors of
 * {@link BaseViewComponent} (BannerInjector, TextTimerListener, SearchBarListener).
 */
final class AppViewComponent extends BaseViewComponent {
    final AppComponent app;
    final AppActivityComponent activity;
    final View view;

    private AppViewComponent(AppActivityComponent activity, View view) {
        // Taken from the activity component, so views share the application component and its
        // providers with their activity.
        this.app = activity.app;
        this.activity = activity;
        this.view = view;
    }

    // chats
    @Override
    public void inject(AwesomeBanner view) {
        // Each call creates a new AwesomeBannerViewModel from the websocket-state and
        // network-status providers, so no two calls share one view model.
        BannerInjectorHelper.setInjector(view, new AwesomeBannerViewModel(app.observeWebSocketStateUseCaseProvider.get(), app.observeNetworkUtilStatusUseCaseProvider.get()));
    }

    @Override
    public void bindSearchBar(CustomSearchBar searchBar) {
        // The search bar's view model takes no dependencies, so nothing is read from app here.
        SearchBarBinder.bind(searchBar, new CustomSearchBarViewModel());
    }

    // conversation
    @Override
    public void bindTimer(TextTimer countDownTextView) {
        // The timer receives only the IO dispatcher, not a view model.
        TextTimerBinder.bind(countDownTextView, app.ioDispatcherProvider.get());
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
