/*
 * Binds the item_avatar_text layout, exposing its image and two text views under a
 * ConstraintLayout root. The one-argument inflate builds a detached tree and the three-argument
 * form may attach it to a parent. Both end in bind, which checks each child before constructing
 * the holder.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class ItemAvatarTextBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    public final AppCompatImageView imageView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public ItemAvatarTextBinding(ConstraintLayout rootLayout,
            AppCompatImageView imageView, AppCompatTextView titleText,
            AppCompatTextView subtitleText) {
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * findViewById matches the root itself as well as any descendant. If the avatar, title or
     * description view is absent, the labelled block breaks out and getResourceName turns the
     * remaining id into the exception text.
     */
    public static ItemAvatarTextBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.avatar_image;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.title_text;
            AppCompatTextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            // subtitleText is taken from the description_text ID, the same ID that
            // GuidelineImageBinding uses for its body text.
            id = R.id.description_text;
            AppCompatTextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            return new ItemAvatarTextBinding((ConstraintLayout) rootView, imageView, titleText,
                    subtitleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * A null parent means the layout root's own layout attributes are not turned into
     * LayoutParams, and the false flag keeps addView from being called on null.
     */
    public static ItemAvatarTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemAvatarTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_avatar_text, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
