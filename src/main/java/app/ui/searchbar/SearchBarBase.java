package app.ui.searchbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ixretro.presentation.widget.searchbar.CustomSearchBar;

import l.a.b.c.d.i_2;

public abstract class SearchBarBase extends ConstraintLayout implements l.a.c.b {
    public i_2 presenter;

    public SearchBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called from the constructor so injection happens before the view is used; keep this in
        // every constructor.
        initialize();
    }

    public SearchBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public final i_2 getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public i_2 createPresenter() {
        return new i_2(this, false);
    }

    @Override
    public final Object c() {
        return getPresenter().c();
    }

    /**
     * init dep injection here
     */
    public void initialize() {
        // Throws ClassCastException unless the component implements SearchBarListener.
        SearchBarListener listener = (SearchBarListener) c();
        l.a.c.d.a(this);
        // Requires the concrete subclass to be CustomSearchBar.
        listener.bindSearchBar((CustomSearchBar) this);
    }
}
