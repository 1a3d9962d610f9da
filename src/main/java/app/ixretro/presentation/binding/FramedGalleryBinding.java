/*
 * Binds the views of the framed gallery layout to typed fields, so callers get a frame root and
 * five image views without doing their own lookups. inflate builds the layout, optionally adds it
 * to a parent, then hands the new view to bind. bind looks up a constraint layout container and
 * the five images in a fixed order, and it constructs the binding only when every one is found.
 * Otherwise it throws a NullPointerException naming the first absent ID.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class FramedGalleryBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatImageView thirdImage;
    public final AppCompatImageView fourthImage;
    public final AppCompatImageView fifthImage;

    /**
     * Arguments are positional, and bind passes the views in lookup order, so reordering these
     * parameters means reordering the call at the end of bind.
     */
    public FramedGalleryBinding(FrameLayout frameLayout, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, AppCompatImageView appCompatImageView5) {
        this.root = frameLayout;
        this.firstImage = appCompatImageView;
        this.secondImage = appCompatImageView2;
        this.thirdImage = appCompatImageView3;
        this.fourthImage = appCompatImageView4;
        this.fifthImage = appCompatImageView5;
    }

    /**
     * Each step reassigns i before calling findViewById, so when a check fails the throw below
     * reports exactly the missing ID; for example, if the second image is absent, the chain stops
     * there with i holding gallerySecondImage.
     */
    public static FramedGalleryBinding bind(View view) {
        int i = ViewIds.galleryContainer;
        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(i);
        if (constraintLayout != null) {
            i = ViewIds.galleryFirstImage;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(i);
            if (appCompatImageView != null) {
                i = ViewIds.gallerySecondImage;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(i);
                if (appCompatImageView2 != null) {
                    i = ViewIds.galleryThirdImage;
                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(i);
                    if (appCompatImageView3 != null) {
                        i = ViewIds.galleryFourthImage;
                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) view.findViewById(i);
                        if (appCompatImageView4 != null) {
                            i = ViewIds.galleryFifthImage;
                            AppCompatImageView appCompatImageView5 = (AppCompatImageView) view.findViewById(i);
                            if (appCompatImageView5 != null) {
                                // The passed view itself becomes the root, so it must be a
                                // FrameLayout or the cast throws ClassCastException.
                                return new FramedGalleryBinding((FrameLayout) view, constraintLayout, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FramedGalleryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflating against the parent without attaching lets the parent supply layout params;
        // when z is true the view is added before bind runs, so it stays in the parent even if
        // bind then throws.
        View inflate = layoutInflater.inflate(LayoutIds.framedGallery, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.root;
    }
}
