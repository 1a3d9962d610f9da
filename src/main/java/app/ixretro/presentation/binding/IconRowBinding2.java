/*
 * Binds three image views and a text label from the icon row layout, with the root being whatever
 * view bind was given rather than a specific layout type. inflateInto adds the layout's content
 * directly to a parent and then runs bind on that parent, so the binding's root is the parent
 * itself. bind checks the views in order and throws a NullPointerException naming the first
 * missing ID.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class IconRowBinding2 implements ViewBinding {
    public final View root;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final AppCompatImageView thirdIcon;
    public final AppCompatTextView label;

    public IconRowBinding2(View view, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatTextView appCompatTextView) {
        this.root = view;
        this.firstIcon = appCompatImageView;
        this.secondIcon = appCompatImageView2;
        this.thirdIcon = appCompatImageView3;
        this.label = appCompatTextView;
    }

    /**
     * No cast is applied to view, so any View works as the root; the lookups search its
     * descendants, which after inflateInto include the parent's newly added children.
     */
    public static IconRowBinding2 bind(View view) {
        int i = ViewIds.iconRowFirstIcon;
        AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
        if (appCompatImageView != null) {
            i = ViewIds.iconRowSecondIcon;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
            if (appCompatImageView2 != null) {
                i = ViewIds.iconRowThirdIcon;
                AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(i);
                if (appCompatImageView3 != null) {
                    i = ViewIds.iconRowLabel;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(i);
                    if (appCompatTextView != null) {
                        return new IconRowBinding2(view, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatTextView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    // The layout is inflated straight into the parent, which then serves as the root
    public static IconRowBinding2 inflateInto(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Fails fast with a NullPointerException whose message is parent when no container is
        // given, since the inflation below needs somewhere to put its views.
        Objects.requireNonNull(viewGroup, "parent");
        // The two-argument inflate attaches the inflated content to viewGroup when it is non-null,
        // so nothing else adds it afterwards.
        layoutInflater.inflate(LayoutIds.iconRow2, viewGroup);
        return bind(viewGroup);
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.root;
    }
}
