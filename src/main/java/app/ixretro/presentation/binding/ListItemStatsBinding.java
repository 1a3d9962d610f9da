/*
 * Gives typed access to the list_item_stats views after they are inflated straight into a caller's
 * ViewGroup. inflate checks the parent, lets LayoutInflater append the layout content to it and
 * binds the parent, so getRoot returns that container rather than a new view. bind checks ten IDs
 * in order and stops at the first miss, reporting its resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.ixretro.presentation.R;

public final class ListItemStatsBinding implements ViewBinding {
    /**
     * Stores the view given to bind, typed as View because no cast is done on it.
     */
    public final View rootView;

    public final ConstraintLayout layout;

    public final AppCompatImageView imageView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView valueText;

    public final AppCompatTextView captionText;

    public final AppCompatTextView footerText;

    public final AppCompatTextView badgeText;

    public final AppCompatTextView countText;

    public ListItemStatsBinding(View rootView, ConstraintLayout layout,
            ConstraintLayout innerLayout, AppCompatImageView imageView,
            AppCompatTextView titleText, AppCompatTextView subtitleText,
            AppCompatTextView valueText, AppCompatTextView captionText,
            AppCompatTextView footerText, AppCompatTextView badgeText,
            AppCompatTextView countText) {
        this.rootView = rootView;
        this.layout = layout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.badgeText = badgeText;
        this.countText = countText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Lookups cover the whole subtree of the given view, including children the container held
     * before inflation. Each failure leaves id set to the ID that was not found.
     */
    public static ListItemStatsBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.content_layout;
            ConstraintLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.inner_layout;
            ConstraintLayout innerLayout = rootView.findViewById(id);
            if (innerLayout == null) {
                break missingId;
            }
            id = R.id.item_image;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.label_text;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.sublabel_text;
            AppCompatTextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            // The view with ID title_text feeds valueText; the titleText field is filled from
            // label_text above.
            id = R.id.title_text;
            AppCompatTextView valueText = rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }
            id = R.id.caption_text;
            AppCompatTextView captionText = rootView.findViewById(id);
            if (captionText == null) {
                break missingId;
            }
            id = R.id.footer_text;
            AppCompatTextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }
            id = R.id.badge_text;
            AppCompatTextView badgeText = rootView.findViewById(id);
            if (badgeText == null) {
                break missingId;
            }
            id = R.id.count_text;
            AppCompatTextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            return new ListItemStatsBinding(rootView, layout, innerLayout, imageView, titleText,
                    subtitleText, valueText, captionText, footerText, badgeText, countText);
        }
        // getResourceName returns the full package:type/entry form, which is what follows the
        // fixed message prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * There is no attach flag here: the two-argument inflate always attaches when parent is
     * non-null. A null parent is rejected by requireNonNull with the message "parent" before
     * inflation.
     */
    public static ListItemStatsBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.list_item_stats, parent);
        return bind(parent);
    }
}
