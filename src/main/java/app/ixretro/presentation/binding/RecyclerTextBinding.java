/*
 * Binds an already inflated layout holding an image, a RecyclerView and a caption text, exposing
 * them with the ConstraintLayout root. Only bind is offered, so callers must inflate the tree
 * themselves and pass its root in. bind resolves the three children by ID and throws naming the
 * first one it cannot find.
 */
package app.ixretro.presentation.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.res.ViewIds;

public final class RecyclerTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView textView;

    public RecyclerTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout layout, @NonNull AppCompatImageView image,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.image = image;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before any lookup, so a root of another type fails with
            // ClassCastException before a missing view could be reported; the same object is later
            // passed as both rootView and layout.
            ConstraintLayout layout = (ConstraintLayout) rootView;
            // Uses the same image ID constant as ImageOnlyBinding and, below, the same caption ID
            // constant as IconCaptionBinding.
            id = ViewIds.image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = ViewIds.text_recycler;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = ViewIds.caption_text;
            AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            return new RecyclerTextBinding(layout, layout, image, recyclerView, textView);
        }
        // Reached only via a break, with id naming the first absent view in the order image,
        // recycler, text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
