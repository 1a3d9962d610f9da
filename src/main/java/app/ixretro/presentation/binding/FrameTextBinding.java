/*
 * Holds typed references to a FrameLayout root and the one message TextView in the frame_text
 * layout. inflate builds the view tree and hands it to bind, which looks up the text view and
 * throws with the resource name if it is absent.
 */
package app.ixretro.presentation.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.ixretro.presentation.R;

public final class FrameTextBinding implements ViewBinding {
    public final FrameLayout frameRoot;

    public final TextView messageText;

    public FrameTextBinding(FrameLayout frameRoot, TextView messageText) {
        this.frameRoot = frameRoot;
        this.messageText = messageText;
    }

    @Override
    public FrameLayout getRoot() {
        return frameRoot;
    }

    /**
     * The labelled block lets a failed lookup jump straight to the error path with id still
     * holding the ID that was not found. The root is cast to FrameLayout, so any other root type
     * throws ClassCastException.
     */
    public static FrameTextBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.message_text;
            TextView messageText = rootView.findViewById(id);
            if (messageText == null) {
                break missingId;
            }

            return new FrameTextBinding((FrameLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FrameTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frame_text, parent, false);
        if (attachToParent) {
parent.addView(root);
        }
        return bind(root);
    }
}
