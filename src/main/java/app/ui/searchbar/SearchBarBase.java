/*
 * ConstraintLayout base that injects itself during construction. Each constructor calls
 * initialize, which casts the view's component to SearchBarListener. It then hands this view, cast
 * to CustomSearchBar, to bindSearchBar. getPresenter builds the ViewComponentManager on first call
 * and reuses it afterward.
 */
package app.ui.searchbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class SearchBarBase extends ConstraintLayout implements GeneratedComponentManager {
    public ViewComponentManager presenter;

    public SearchBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the constructor, so subclass field initializers run after binding and would
        // overwrite any field they also set.
        initialize();
    }

    public SearchBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public final ViewComponentManager getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public ViewComponentManager createPresenter() {
        return new ViewComponentManager(this, false);
    }

    @Override
    public final Object generatedComponent() {
        return getPresenter().generatedComponent();
    }

    /**
     * init dep injection here
     */
    public void initialize() {
        SearchBarListener listener = (SearchBarListener) generatedComponent();
        UnsafeCasts.unsafeCast(this);
        // Throws ClassCastException unless the concrete class is CustomSearchBar.
        listener.bindSearchBar((CustomSearchBar) this);
    }
}
