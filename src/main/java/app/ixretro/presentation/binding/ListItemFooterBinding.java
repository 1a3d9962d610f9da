/*
 * Binds the list_item_footer layout when its views are inflated directly into an existing parent,
 * so the parent itself becomes the root. inflate requires a parent, lets LayoutInflater add the
 * layout's content to it, and then runs bind on that parent. bind resolves two ConstraintLayouts,
 * an image and seven text views in a fixed order. The resulting fields give callers typed access
 * without repeated lookups.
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

public final class ListItemFooterBinding implements ViewBinding {
    /**
     * Typed as View rather than a layout class because it is whatever container was passed to
     * inflate or bind.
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

    public ListItemFooterBinding(View rootView, ConstraintLayout layout,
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
     * Unlike the bindings that inflate a detached tree, no cast is applied to rootView, so any
     * ViewGroup parent works. The first child missing in lookup order is the one named in the
     * thrown NullPointerException.
     */
    public static ListItemFooterBinding bind(View rootView) {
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
            // valueText is found under title_text, while titleText comes from label_text above, so
            // these field names do not follow the IDs.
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
            // count_text is the last lookup, so a layout missing both it and an earlier view
            // reports the earlier one.
            id = R.id.count_text;
            AppCompatTextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            return new ListItemFooterBinding(rootView, layout, innerLayout, imageView, titleText,
                    subtitleText, valueText, captionText, footerText, badgeText, countText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The two-argument LayoutInflater.inflate attaches the inflated content to a non-null root, so
     * its return value is not needed and parent is bound instead. requireNonNull rejects a null
     * parent before inflation, with the message "parent".
     */
    public static ListItemFooterBinding inflate(LayoutInflater inflater,
            ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.list_item_footer, parent);
        return bind(parent);
    }
}
