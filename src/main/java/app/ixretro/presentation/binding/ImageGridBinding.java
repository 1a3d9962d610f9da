/*
 * Binds the image_grid layout, a ConstraintLayout holding a guideline, four image views and three
 * text views, to typed fields. inflate creates the tree and passes its root to bind, which looks
 * up eight child IDs in a fixed order: guideline, image_one to image_four, title_text,
 * caption_text and time_text. Only when every one is found does it build the binding. Otherwise it
 * throws a NullPointerException naming the first missing ID, so a layout edit that removes or
 * renames one of these IDs fails at bind time.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class ImageGridBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * imageOne to imageFour hold the views with IDs image_one to image_four, in that order.
     */
    @NonNull
    public final AppCompatImageView imageOne;

    @NonNull
    public final AppCompatImageView imageTwo;

    @NonNull
    public final AppCompatImageView imageThree;

    @NonNull
    public final AppCompatImageView imageFour;

    /**
     * Holds the title_text view.
     */
    @NonNull
    public final AppCompatTextView textOne;

    /**
     * Holds the caption_text view, which is passed in as subtitleText.
     */
    @NonNull
    public final AppCompatTextView textTwo;

    public ImageGridBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline,
            @NonNull AppCompatImageView firstInvisibleHolder,
            @NonNull AppCompatImageView secondInvisibleHolder,
            @NonNull AppCompatImageView thirdInvisibleHolder,
            @NonNull AppCompatImageView fourthInvisibleHolder,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView moreText) {
        this.root = rootView;
        this.imageOne = firstInvisibleHolder;
        this.imageTwo = secondInvisibleHolder;
        this.imageThree = thirdInvisibleHolder;
        this.imageFour = fourthInvisibleHolder;
        this.textOne = titleText;
        this.textTwo = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull

    public static ImageGridBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout params; addView attaches it when asked, and bind
        // then works on the layout's own root.
        View root = inflater.inflate(LayoutIds.image_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageGridBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // id always holds the ID being looked up, so a failed check leaves the missing ID in
            // it; for example, with the guideline and image_one through image_three present but
            // image_four absent, the message names image_four.
            id = ViewIds.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline != null) {
                id = ViewIds.image_one;
                AppCompatImageView firstInvisibleHolder = rootView.findViewById(id);
                if (firstInvisibleHolder != null) {
                    id = ViewIds.image_two;
                    AppCompatImageView secondInvisibleHolder = rootView.findViewById(id);
                    if (secondInvisibleHolder != null) {
                        id = ViewIds.image_three;
                        AppCompatImageView thirdInvisibleHolder = rootView.findViewById(id);
                        if (thirdInvisibleHolder != null) {
                            id = ViewIds.image_four;
                            AppCompatImageView fourthInvisibleHolder = rootView.findViewById(id);
                            if (fourthInvisibleHolder != null) {
                                id = ViewIds.title_text;
                                AppCompatTextView titleText = rootView.findViewById(id);
                                if (titleText != null) {
                                    id = ViewIds.caption_text;
                                    AppCompatTextView subtitleText = rootView.findViewById(id);
                                    if (subtitleText != null) {
                                        id = ViewIds.time_text;
                                        AppCompatTextView moreText = rootView.findViewById(id);
                                        if (moreText != null) {
                                            // Reached only when all eight lookups succeeded; the
                                            // cast needs the root to be a ConstraintLayout.
                                            return new ImageGridBinding((ConstraintLayout) rootView, guideline, firstInvisibleHolder, secondInvisibleHolder, thirdInvisibleHolder, fourthInvisibleHolder, titleText, subtitleText, moreText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName resolves the integer left in id to its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
