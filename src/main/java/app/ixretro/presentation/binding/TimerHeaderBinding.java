/*
 * Binds the timer_header layout, which is inflated directly into a caller-supplied parent, so the
 * binding's root is that parent rather than a layout root. bind searches the root for eight IDs in
 * order: header_layout, notification_layout, icon_image, early_bird_text, start_text, months_text,
 * title_text and text_timer, the last being a TextTimer widget. It builds the binding only when
 * all eight are found, and otherwise throws a NullPointerException naming the first missing ID.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;
import app.ixretro.presentation.widget.counter.TextTimer;

import java.util.Objects;

public final class TimerHeaderBinding implements ViewBinding {

    /**
     * The parent the layout was inflated into, or whatever view was passed to bind; typed as View
     * because no cast is applied.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * Holds the view with ID icon_image.
     */
    @NonNull
    public final AppCompatImageView imageView;

    /**
     * firstText, secondText and thirdText hold the views with IDs early_bird_text, months_text and
     * title_text.
     */
    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView thirdText;

    /**
     * Holds the TextTimer with ID text_timer.
     */
    @NonNull
    public final TextTimer timer;

    public TimerHeaderBinding(
            @NonNull View rootView,
            @NonNull ConstraintLayout headerLayout,
            @NonNull FrameLayout notificationLayout,
            @NonNull AppCompatImageView earlyBirdIcon,
            @NonNull AppCompatTextView earlyBirdText,
            @NonNull AppCompatTextView startText,
            @NonNull AppCompatTextView monthsText,
            @NonNull AppCompatTextView timeText,
            @NonNull TextTimer textTimer) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.imageView = earlyBirdIcon;
        this.firstText = earlyBirdText;
        this.secondText = monthsText;
        this.thirdText = timeText;
        this.timer = textTimer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull

    public static TimerHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected here, since the layout would have nowhere to be inflated into.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent, and bind then searches parent
        // for the child IDs.
        inflater.inflate(LayoutIds.timer_header, parent);
        return TimerHeaderBinding.bind(parent);
    }

    @NonNull
    public static TimerHeaderBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            // id is set before each lookup, so if header_layout and notification_layout are found
            // but icon_image is not, the exception names icon_image.
            id = ViewIds.header_layout;
            ConstraintLayout headerLayout = rootView.findViewById(id);
            if (headerLayout != null) {
                id = ViewIds.notification_layout;
                FrameLayout notificationLayout = rootView.findViewById(id);
                if (notificationLayout != null) {
                    id = ViewIds.icon_image;
                    AppCompatImageView earlyBirdIcon = rootView.findViewById(id);
                    if (earlyBirdIcon != null) {
                        id = ViewIds.early_bird_text;
                        AppCompatTextView earlyBirdText = rootView.findViewById(id);
                        if (earlyBirdText != null) {
                            id = ViewIds.start_text;
                            AppCompatTextView startText = rootView.findViewById(id);
                            if (startText != null) {
                                id = ViewIds.months_text;
                                AppCompatTextView monthsText = rootView.findViewById(id);
                                if (monthsText != null) {
                                    id = ViewIds.title_text;
                                    AppCompatTextView timeText = rootView.findViewById(id);
                                    if (timeText != null) {
                                        id = ViewIds.text_timer;
                                        TextTimer textTimer = rootView.findViewById(id);
                                        if (textTimer != null) {
                                            // All eight lookups succeeded; rootView is passed on
                                            // uncast, so any View type is accepted as the root.
                                            return new TimerHeaderBinding(rootView, headerLayout, notificationLayout, earlyBirdIcon, earlyBirdText, startText, monthsText, timeText, textTimer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID left in id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
