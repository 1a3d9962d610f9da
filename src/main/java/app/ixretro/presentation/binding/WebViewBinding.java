/*
 * Binds a layout rooted at a ConstraintLayout that holds a WebView. It exposes the root twice, as
 * rootLayout and as contentLayout, and when built by bind both fields hold the same object. bind
 * casts the root before looking up the web view and throws through handleMissingId if the web view
 * is absent. inflate builds the tree from its layout resource, and an overload inflates with no
 * parent at all.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

public final class WebViewBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;

    public final WebView webView;

    public static WebViewBinding bind(View rootView) {
        int id;

        // The cast runs first, so a root of another type fails with ClassCastException even when
        // the web view id is present.
        final ConstraintLayout rootLayoutObj = (ConstraintLayout) rootView;

        id = ViewIds.webView;
        final WebView webViewObj = rootView.findViewById(id);
        if (webViewObj == null) {
            return handleMissingId(rootView, id);
        }

        // The same root object fills both the root and the container argument.
        return new WebViewBinding(
                rootLayoutObj,
                rootLayoutObj,
                webViewObj
        );
    }

    /**
     * Inflates the layout and returns a ViewBinding instance.
     *
     * @param inflater
     *              Inflater for the ViewBinding instance.
     * @param parent
     *              Parent where the layout is inflated.
     * @param attachToParent
     *              Whether the new child should be added to the parent or not.
     * @return Created ViewBinding instance.
     */

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        final int resId = LayoutIds.webView;
        // Inflating with attachToParent false returns the new root rather than parent, so bind
        // searches the inflated tree.
        final View view = inflater.inflate(resId, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

	public WebViewBinding(
	        ConstraintLayout viewTreeRoot,
	        ConstraintLayout container,
	        WebView webView
    ) {
		this.rootLayout = viewTreeRoot;
		this.contentLayout = container;
		this.webView = webView;
	}

    private static WebViewBinding handleMissingId(View root, int id) {
        final String missingResourceName = root.getResources().getResourceName(id);
        final String exceptionMsg = "Missing required view with ID: ".concat(missingResourceName);

        throw new NullPointerException(exceptionMsg);
    }

    /**
     * Passes a null parent with attachToParent false, so addView is never reached. With no parent,
     * the inflater cannot build layout parameters for the root, so the root's layout_ attributes
     * are not applied.
     */
    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
