/*
 * Two callbacks, each given the ViewDragLayout and the dragged child view, for when a drag begins
 * and ends.
 */
package app.widget.drag;

import android.view.View;

import app.ixretro.presentation.widget.viewdraglayout.ViewDragLayout;

/**
 * ViewDragLayout相关接口
 */
public interface ViewDragListener {
    void onDragStart(ViewDragLayout view, View dragView);
    void onDragEnd(ViewDragLayout view, View dragView);
}
