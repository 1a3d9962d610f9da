/*
 * Binds a layout whose views are inflated directly into a parent the caller supplies, exposing a
 * ViewStub and a title text found there. inflate adds the layout's views to parent and then runs
 * bind on parent itself, so the binding's root is parent, not a new view. bind throws through
 * handleMissingId at the first of its two ids that is absent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class StubTextBinding implements ViewBinding {

    public final View rootView;

    public final ViewStub stub;

    public final AppCompatTextView titleText;

    public static StubTextBinding bind(View rootView) {
        int id;

        id = ViewIds.textStub;
        final ViewStub stubObj = rootView.findViewById(id);
        if (stubObj == null) {
            return handleMissingId(rootView, id);
        }

        id = ViewIds.stubTitle;
        final AppCompatTextView titleTextObj = rootView.findViewById(id);
        if (titleTextObj == null) {
            return handleMissingId(rootView, id);
        }

        return new StubTextBinding(
                rootView, stubObj, titleTextObj
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent where the layout is inflated.
     * @return Created ViewBinding instance.
     */

    public static StubTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A parent is required because the layout is inflated into it and then searched. null
        // fails here with a message naming parent.
        Objects.requireNonNull(parent, "parent");
        final int layoutRes = LayoutIds.stubText;
        // Because parent is non-null, this two-argument inflate attaches the inflated views to
        // parent. Its return value is not kept, because bind searches parent.
        inflater.inflate(layoutRes, parent);
        return bind(parent);
    }

    public StubTextBinding(
            View rootView,
            ViewStub stub,
            AppCompatTextView titleText
    ) {
        // rootView is whichever view bind searched; when the binding comes from inflate, that is
        // the parent.
        this.rootView = rootView;
        this.stub = stub;
        this.titleText = titleText;
    }

    private static StubTextBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }


    @Override
    public View getRoot() {
        return rootView;
    }

}
