package app.di;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * View component (Hilt's {@code ViewC}) for views in an activity. Implements the library side of
 * {@link BaseViewComponent}; the view injectors (BannerInjector, TextTimerListener,
 * SearchBarListener) join as their views compile, then {@code extends BaseViewComponent}.
 */
final class AppViewComponent implements ViewComponent, GeneratedComponent {
    final AppComponent app;
    final AppActivityComponent activity;
    final View view;

    private AppViewComponent(AppActivityComponent activity, View view) {
        this.app = activity.app;
        this.activity = activity;
        this.view = view;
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
