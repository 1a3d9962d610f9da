/*
 * Binds the player panel layout. Its ConstraintLayout root holds two TextViews, an inner
 * ConstraintLayout, a ViewDragLayout, three images, a LinearLayout list container and five
 * AppCompat text views. inflate creates the root without attaching it, optionally adds it to the
 * parent, and then calls bind. bind resolves thirteen children by id in a fixed order and passes
 * them to the constructor. A missing child stops the lookups at that point and raises a
 * NullPointerException carrying that child's resource name.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout;

public final class PlayerPanelBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * Resolved from the id firstText. secondaryText comes from secondText.
     */
    public final TextView primaryText;

    public final TextView secondaryText;

    public final ViewDragLayout dragLayout;

    /**
     * The three icon fields map in order to panelFirstImage, panelSecondImage and panelThirdImage.
     */
    public final AppCompatImageView iconLeft;

    public final AppCompatImageView iconCenter;

    public final AppCompatImageView iconRight;

    /**
     * Resolved from the id panelTitleText, not from an id named titleText.
     */
    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView captionText;

    public final AppCompatTextView statusText;

    public final AppCompatTextView timeText;

    /**
     * The three image parameters are assigned positionally to iconLeft, iconCenter and iconRight.
     * Passing them out of order would silently relabel the icons.
     */
    public PlayerPanelBinding(ConstraintLayout rootView, TextView TextView, TextView TextView2, ConstraintLayout ConstraintLayout, ViewDragLayout ViewDragLayout, AppCompatImageView AppCompatImageView, AppCompatImageView AppCompatImageView2, AppCompatImageView AppCompatImageView3, LinearLayout listContainer, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatTextView captionText, AppCompatTextView statusText, AppCompatTextView timeText) {
        this.root = rootView;
        this.primaryText = TextView;
        this.secondaryText = TextView2;
        this.dragLayout = ViewDragLayout;
        this.iconLeft = AppCompatImageView;
        this.iconCenter = AppCompatImageView2;
        this.iconRight = AppCompatImageView3;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.statusText = statusText;
        this.timeText = timeText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Only children that exist under the given view are found. Binding a view inflated from
     * another layout fails at the first id that layout lacks, starting with firstText.
     */
    public static PlayerPanelBinding bind(View View) {
        int id;

        missingId: {
            id = ViewIds.firstText;
            TextView view_TextView = View.findViewById(id);
            if (view_TextView == null) {
                break missingId;
            }
            id = ViewIds.secondText;
            TextView view_TextView2 = View.findViewById(id);
            if (view_TextView2 == null) {
                break missingId;
            }
            // This inner ConstraintLayout is found by id. The outer root, by contrast, is taken by
            // casting the bound view itself.
            id = ViewIds.panelContent;
            ConstraintLayout view_ConstraintLayout = View.findViewById(id);
            if (view_ConstraintLayout == null) {
                break missingId;
            }
            id = ViewIds.dragLayout;
            ViewDragLayout view_ViewDragLayout = View.findViewById(id);
            if (view_ViewDragLayout == null) {
                break missingId;
            }
            id = ViewIds.panelFirstImage;
            AppCompatImageView view_AppCompatImageView = View.findViewById(id);
            if (view_AppCompatImageView == null) {
                break missingId;
            }
            id = ViewIds.panelSecondImage;
            AppCompatImageView view_AppCompatImageView2 = View.findViewById(id);
            if (view_AppCompatImageView2 == null) {
                break missingId;
            }
            id = ViewIds.panelThirdImage;
            AppCompatImageView view_AppCompatImageView3 = View.findViewById(id);
            if (view_AppCompatImageView3 == null) {
                break missingId;
            }
            id = ViewIds.listContainer;
            LinearLayout view_listContainer = View.findViewById(id);
            if (view_listContainer == null) {
                break missingId;
            }
            id = ViewIds.panelTitleText;
            AppCompatTextView view_titleText = View.findViewById(id);
            if (view_titleText == null) {
                break missingId;
            }
            id = ViewIds.subtitleText;
            AppCompatTextView view_subtitleText = View.findViewById(id);
            if (view_subtitleText == null) {
                break missingId;
            }
            id = ViewIds.captionText;
            AppCompatTextView view_captionText = View.findViewById(id);
            if (view_captionText == null) {
                break missingId;
            }
            id = ViewIds.statusText;
            AppCompatTextView view_statusText = View.findViewById(id);
            if (view_statusText == null) {
                break missingId;
            }
            id = ViewIds.timeText;
            AppCompatTextView view_timeText = View.findViewById(id);
            if (view_timeText == null) {
                break missingId;
            }

            // The root cast runs only after all thirteen lookups succeed. A missing child is
            // therefore reported before a wrong root type would be.
            return new PlayerPanelBinding((ConstraintLayout) View,  view_TextView,  view_TextView2,  view_ConstraintLayout,  view_ViewDragLayout,  view_AppCompatImageView,  view_AppCompatImageView2,  view_AppCompatImageView3,  view_listContainer,  view_titleText,  view_subtitleText,  view_captionText,  view_statusText,  view_timeText);
        }

        // Reached when a required child view is missing; id holds the missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(View.getResources().getResourceName(id)));
    }

    /**
     * Inflates with attachToParent set to false so that inflate returns the panel root, which bind
     * then expects to be a ConstraintLayout. parent must be non-null when attachToParent is true.
     */
    public static PlayerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.playerPanel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        
        return bind(view);
    }
}
