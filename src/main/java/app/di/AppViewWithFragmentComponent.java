/*
 * Component for views inflated inside a fragment. The Builder takes the view, and build() ties it
 * to the fragment component, which also gives it the application component. It declares no
 * injection methods of its own.
 */
package app.di;

import android.view.View;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * View-with-fragment component (Hilt's {@code ViewWithFragmentC}) for views in a fragment.
 */
final class AppViewWithFragmentComponent extends BaseViewWithFragmentComponent {
    final AppComponent app;
    final AppFragmentComponent fragment;
    final View view;

    private AppViewWithFragmentComponent(AppFragmentComponent fragment, View view) {
        // Read from the fragment component, so this component uses the same application component
        // as its fragment.
        this.app = fragment.app;
        this.fragment = fragment;
        this.view = view;
    }

    static final class Builder implements ViewWithFragmentComponentBuilder {
        private final AppFragmentComponent fragment;
        private View view;

        Builder(AppFragmentComponent fragment) {
            this.fragment = fragment;
        }

        @Override
        public Builder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public ViewWithFragmentComponent build() {
            // Throws IllegalStateException if view() was never called.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new AppViewWithFragmentComponent(fragment, view);
        }
    }
}
