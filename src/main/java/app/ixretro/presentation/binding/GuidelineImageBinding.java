/*
 * Binds the guideline_image layout: a ConstraintLayout root holding a Guideline, two image views
 * and three text views. inflate creates the tree and passes it to bind, which looks up each child
 * in a fixed order. bind either returns a binding with every child found or throws, naming the
 * first missing ID. Callers then reach the views through the public final fields, which are set
 * once in the constructor.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class GuidelineImageBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final AppCompatImageView startImage;

    public final AppCompatImageView endImage;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView bodyText;

    public GuidelineImageBinding(ConstraintLayout rootLayout,
            Guideline guideline, AppCompatImageView startImage,
            AppCompatImageView endImage, AppCompatTextView titleText,
            AppCompatTextView subtitleText, AppCompatTextView bodyText) {
        this.rootLayout = rootLayout;
        this.startImage = startImage;
        this.endImage = endImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each step writes id before calling findViewById, so after a break the exception path reports
     * exactly the view that was missing. The guideline is checked first, so a layout lacking
     * several views names the guideline before any image or text view.
     */
    public static GuidelineImageBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }
            id = R.id.start_image;
            AppCompatImageView startImage = rootView.findViewById(id);
            if (startImage == null) {
                break missingId;
            }
            id = R.id.end_image;
            AppCompatImageView endImage = rootView.findViewById(id);
            if (endImage == null) {
                break missingId;
            }
            id = R.id.title_text;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            AppCompatTextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            // bodyText is looked up under description_text rather than an ID matching its field
            // name, so a layout edit must keep that ID on the body view.
            id = R.id.description_text;
            AppCompatTextView bodyText = rootView.findViewById(id);
            if (bodyText == null) {
                break missingId;
            }

            return new GuidelineImageBinding((ConstraintLayout) rootView, guideline, startImage,
                    endImage, titleText, subtitleText, bodyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The view is inflated with attachToRoot forced to false, so LayoutParams still come from
     * parent when parent is non-null, and it is then added by hand. Passing true with a null
     * parent throws NullPointerException at addView.
     */
    public static GuidelineImageBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guideline_image, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
