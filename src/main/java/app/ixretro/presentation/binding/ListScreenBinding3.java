/*
 * Binds a list screen layout: bind requires two image views and a RecyclerView under a
 * ConstraintLayout root, and the binding exposes the root and the list. inflate creates the
 * layout, optionally attaches it and binds it, so the same checks run either way.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ListScreenBinding3 implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView list;

    public ListScreenBinding3(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, RecyclerView recyclerView) {
        this.root = constraintLayout;
        this.list = recyclerView;
    }

    /**
     * Lookups go first icon, second icon, then list, and i holds the ID being checked, so the
     * exception names the first one absent; for instance, if both icons exist but the list does
     * not, the message names listScreenList.
     */
    public static ListScreenBinding3 bind(View view) {
        int i = ViewIds.listScreenFirstIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        if (appCompatImageView != null) {
            i = ViewIds.listScreenSecondIcon;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
            if (appCompatImageView2 != null) {
                i = ViewIds.listScreenList;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(i);
                if (recyclerView != null) {
                    return new ListScreenBinding3((ConstraintLayout) view, appCompatImageView, appCompatImageView2, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ListScreenBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(LayoutIds.listScreen3, viewGroup, false);
        // With z set and a null viewGroup, addView fails with a NullPointerException before any
        // binding happens.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
