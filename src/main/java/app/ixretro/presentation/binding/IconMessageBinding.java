/*
 * Binds the icon_message layout, an icon and a message text view, by inflating it straight into a
 * caller-supplied parent. The root the binding keeps is that parent itself, so bind searches the
 * whole parent for the icon and message_text IDs and throws, naming the first one that is missing.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

import java.util.Objects;

public final class IconMessageBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView messageText;

    public IconMessageBinding(
            @NonNull View rootView,
            @NonNull AppCompatImageView icon,
            @NonNull AppCompatTextView messageText) {
        this.rootView = rootView;
        this.iconView = icon;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull

    public static IconMessageBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is required because the layout is inflated directly into it; a null parent fails
        // here with the message "parent".
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated views to parent, so bind then runs on
        // parent rather than on a separate layout root.
        inflater.inflate(LayoutIds.icon_message, parent);
        return IconMessageBinding.bind(parent);
    }

    @NonNull
    public static IconMessageBinding bind(@NonNull View rootView) {
        // id ends up holding the ID of the first missing view.
        int id;
        missingId:
        {
            id = ViewIds.icon;
            AppCompatImageView icon = rootView.findViewById(id);
            if (icon != null) {
                id = ViewIds.message_text;
                AppCompatTextView messageText = rootView.findViewById(id);
                if (messageText != null) {
                    // No cast is needed here: the root can be any View, since it is the parent
                    // passed to inflate or the view passed to bind.
                    return new IconMessageBinding(rootView, icon, messageText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
