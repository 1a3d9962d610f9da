/*
 * Binds a screen made of a close button, a title text and a WebView, using layout and view ids
 * from LayoutIds and ViewIds. inflate creates the layout from LayoutIds.webViewScreen and passes
 * the root to bind. bind looks up five views in order (actionButton, bgTop, rootScreen,
 * screenTitle, webView). The constructor stores three of them together with the root. None of the
 * members carry nullability annotations, but bind only constructs the binding after every lookup
 * has returned non-null.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.res.LayoutIds;
import app.ui.res.ViewIds;

/**
 * Binds the web view screen. bgTop and rootScreen must exist but are not kept.
 */
public final class FragmentWebviewBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Assigned from the actionButton argument, which bind finds under ViewIds.actionButton.
     */
    public final AppCompatButton btnClose;

    /**
     * Assigned from the messageText argument; no view named tvTitle is looked up.
     */
    public final AppCompatTextView tvTitle;

    public final WebView webView;

    /**
     * Only actionButton, messageText and webView are stored on top of the root.
     */
    public FragmentWebviewBinding(ConstraintLayout rootView, AppCompatButton actionButton,
                               View bgTop, ConstraintLayout rootScreen,
                               AppCompatTextView messageText, WebView webView) {
        this.rootView = rootView;
        this.btnClose = actionButton;
        this.tvTitle = messageText;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it.
     */
    public static FragmentWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // Inflating with a false attach flag keeps the returned view as the layout root; addView
        // then attaches it when requested.
        View root = inflater.inflate(LayoutIds.webViewScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWebviewBinding bind(View rootView) {
        int id;
        // After a break, id names the first view that could not be found.
        missingId: {
            id = ViewIds.actionButton;
            AppCompatButton actionButton = rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.bgTop;
            // bgTop is checked as a plain View, so its type is not constrained.
            View bgTop = rootView.findViewById(id);
            if (bgTop == null) {
                break missingId;
            }

            id = ViewIds.rootScreen;
            ConstraintLayout rootScreen = rootView.findViewById(id);
            if (rootScreen == null) {
                break missingId;
            }

            // messageText is bound to the view with id screenTitle.
            id = ViewIds.screenTitle;
            AppCompatTextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.webView;
            // Example: with every view except webView present, the first four checks pass, id ends
            // as ViewIds.webView, and the exception names that id.
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new FragmentWebviewBinding((ConstraintLayout) rootView, actionButton, bgTop, rootScreen,
                    messageText, webView);
        }
        // getResourceName turns the int id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
