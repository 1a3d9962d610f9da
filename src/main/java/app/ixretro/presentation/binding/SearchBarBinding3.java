/*
 * Binds a search bar made of a leading icon, a text input, a trailing icon and a layout that
 * contains them. Unlike the other bindings here, inflateInto inflates the layout directly into the
 * parent and then binds the parent. Lookups therefore search the parent's whole subtree, and the
 * stored root is the parent, not the inflated layout. bind can also be called on any view that
 * contains these four IDs.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class SearchBarBinding3 implements ViewBinding {

    /**
     * The view bind was called with. After inflateInto this is the parent ViewGroup, so getRoot
     * returns the parent.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView prefixIcon;

    @NonNull
    public final AppCompatEditText input;

    @NonNull
    public final AppCompatImageView suffixIcon;

    /**
     * searchLayout is required by bind() but not stored.
     */
    public SearchBarBinding3(@NonNull View rootView,
                            @NonNull AppCompatImageView prefixIcon,
                            @NonNull AppCompatEditText input,
                            @NonNull AppCompatImageView suffixIcon,
                            @NonNull ConstraintLayout searchLayout) {
        this.rootView = rootView;
        this.prefixIcon = prefixIcon;
        this.input = input;
        this.suffixIcon = suffixIcon;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Four lookups run in order: prefix icon, input, suffix icon, search layout. Unlike the other
     * bindings, there is no cast of rootView, so a root of any View type is accepted.
     */
    @NonNull
    public static SearchBarBinding3 bind(@NonNull View rootView) {
        int id;
        id = ViewIds.searchPrefixIcon;
        AppCompatImageView prefixIcon = rootView.findViewById(id);
        if (prefixIcon != null) {
            id = ViewIds.searchInput;
            AppCompatEditText input = rootView.findViewById(id);
            if (input != null) {
                id = ViewIds.searchSuffixIcon;
                AppCompatImageView suffixIcon = rootView.findViewById(id);
                if (suffixIcon != null) {
                    // The search layout must exist for bind to succeed, even though the instance
                    // does not keep it.
                    id = ViewIds.searchLayout;
                    ConstraintLayout searchLayout = rootView.findViewById(id);
                    if (searchLayout != null) {
                        return new SearchBarBinding3(rootView, prefixIcon, input, suffixIcon, searchLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static SearchBarBinding3 inflateInto(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        // Throws NullPointerException with the message "parent" before any inflation happens.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null root adds the inflated views to parent
        // directly, so no separate addView is needed.
        inflater.inflate(LayoutIds.searchBar3, parent);
        // Binding starts from parent, so each lookup returns the first view with the requested ID
        // anywhere in the parent's subtree. That may not be the newly inflated view if the parent
        // already holds views with these IDs.
        return bind(parent);
    }
}
