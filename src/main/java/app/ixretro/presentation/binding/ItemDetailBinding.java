/*
 * Collects the title, subtitle, supporting text, image and a ConstraintLayout Group from a detail
 * layout, with bind as the only builder and the constructor storing its arguments. bind requires
 * six children. The divider must exist for binding to succeed, though no field keeps it. There is
 * no inflate method, so the caller inflates the layout and passes its root, which must be a
 * ConstraintLayout.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class ItemDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatTextView supportingText;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final Group group;

    public ItemDetailBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView title,
            @NonNull View divider,
            @NonNull Group group,
            @NonNull AppCompatImageView image,
            @NonNull AppCompatTextView supportingText,
            @NonNull AppCompatTextView subtitle
    ) {
        this.rootView = rootView;
        this.title = title;
        // The subtitle field holds the view bind finds under ViewIds.bodyText, the same ID that
        // PagerScreenBinding stores as its subtitle.
        this.subtitle = subtitle;
        this.supportingText = supportingText;
        this.image = image;
        this.group = group;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailBinding bind(@NonNull View rootView) {
        int id;
        // The six lookups run in the order title, divider, group, image, supporting text, body
        // text. id is reassigned before each, so a missing view leaves id at its own ID and the
        // code after the block reports it. For example, with every view but the group present, the
        // message names ViewIds.detailGroup.
        missingId:
        {
            id = ViewIds.detailTitle;
            AppCompatTextView title = rootView.findViewById(id);

            if (title != null) {
                id = ViewIds.divider;
                View divider = rootView.findViewById(id);

                if (divider != null) {
                    id = ViewIds.detailGroup;
                    Group group = rootView.findViewById(id);

                    if (group != null) {
                        id = ViewIds.image;
                        AppCompatImageView image = rootView.findViewById(id);

                        if (image != null) {
                            id = ViewIds.supportingText;
                            AppCompatTextView supportingText = rootView.findViewById(id);

                            if (supportingText != null) {
                                id = ViewIds.bodyText;
                                AppCompatTextView subtitle = rootView.findViewById(id);

                                if (subtitle != null) {
                                    return new ItemDetailBinding((ConstraintLayout) rootView, title, divider, group, image, supportingText, subtitle);
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the numeric ID into its resource name for the message. If the ID
        // is not a defined resource, it throws Resources.NotFoundException instead.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
