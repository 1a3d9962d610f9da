/*
 * Touches go through a ViewDragHelper that Builder.build creates; until build runs, the layout
 * behaves as a plain FrameLayout. The helper's DragCallback lets only the content child move,
 * keeps it inside range and at its own top, and on release settles it at closedLeft or at the open
 * end of range. close and onViewReleased start a scroll that computeScroll then drives frame by
 * frame. setVDHEnable turns capture, interception and drag handling off together.
 */
package app.ixretro.presentation.widget.viewdraglayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import app.widget.drag.ViewDragListener
import app.widget.drag.ViewRange

/**
 * Row whose content child slides sideways to uncover the actions laid out behind it. Configured
 * with [Builder]; only the child with the content view id can be dragged.
 */
class ViewDragLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dragHelper: ViewDragHelper? = null
    private var contentViewId = View.NO_ID
    private var range = ViewRange(0, 0, 0)
    /** Left offset of the content when closed; the other end of [range] is the open one. */
    private var closedLeft = 0
    private var listener: ViewDragListener? = null
    private var dragEnabled = true

    fun setVDHEnable(enable: Boolean) {
        dragEnabled = enable
    }

    /**
     * Slides the content child back to its closed position.
     */
    fun close(viewId: Int) {
        // Does nothing when no child has viewId. Without a helper, as before build, the child
        // jumps: from left -200 to closedLeft 0 it is offset by 200. smoothSlideViewTo returns
        // false when no move is needed.
        val child = findViewById<View>(viewId) ?: return
        val helper = dragHelper
        if (helper != null && helper.smoothSlideViewTo(child, closedLeft, child.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            child.offsetLeftAndRight(closedLeft - child.left)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val helper = dragHelper ?: return super.onInterceptTouchEvent(ev)
        // While disabled, any drag in progress is cancelled and the children get the gesture.
        if (!dragEnabled) {
            helper.cancel()
            return false
        }
        return helper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val helper = dragHelper ?: return super.onTouchEvent(event)
        if (!dragEnabled) return super.onTouchEvent(event)
        val wasIdle = helper.viewDragState == ViewDragHelper.STATE_IDLE
        // A down is only noted, so the content is captured once the finger moves, not on the touch.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) helper.shouldInterceptTouchEvent(event) else helper.processTouchEvent(event)
        // A tap that never became a drag still reaches the layout's own click listener; a drag cancels its press.
        if (helper.viewDragState == ViewDragHelper.STATE_IDLE) super.onTouchEvent(event)
        else if (wasIdle) MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }.also { super.onTouchEvent(it) }.recycle()
        // Every event is consumed, so the layout keeps receiving the rest of the gesture.
        return true
    }

    override fun computeScroll() {
        // continueSettling moves the child one step of the running settle and returns true while
        // it has further to go, so each frame asks for the next.
        if (dragHelper?.continueSettling(true) == true) ViewCompat.postInvalidateOnAnimation(this)
    }

    private inner class DragCallback : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = dragEnabled && child.id == contentViewId

        /**
         * coerceIn throws if range.min is above range.max, so the range must keep them in that
         * order.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(range.min, range.max)

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = child.top

        /**
         * ViewDragHelper only starts a drag along an axis whose range is above zero here. The
         * vertical range keeps its default of zero.
         */
        override fun getViewHorizontalDragRange(child: View) = range.max - range.min

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            listener?.onDragStart(this@ViewDragLayout, capturedChild)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Past half way the content settles open, otherwise it goes back closed.
            val openLeft = if (closedLeft == range.max) range.min else range.max
            // Take range -200..0 with closedLeft 0, so openLeft is -200. A release at left -120
            // gives 240, which is greater than 200, so the content opens. A release at -100 gives
            // exactly 200, not greater, so it closes. Velocity plays no part.
            val target = if (Math.abs(releasedChild.left - closedLeft) * 2 > Math.abs(openLeft - closedLeft)) openLeft else closedLeft
            dragHelper?.settleCapturedViewAt(target, releasedChild.top)
            ViewCompat.postInvalidateOnAnimation(this@ViewDragLayout)
            listener?.onDragEnd(this@ViewDragLayout, releasedChild)
        }
    }

    /**
     * dock 1 slides the content to the left (actions at the right end), any other value to the
     * right. The drag limit is how far the content opens, the collapsed size where it rests closed.
     */
    class Builder(private val layout: ViewDragLayout) {
        private var dock = DOCK_LEFT
        private var contentViewId = View.NO_ID
        private var sensitivity = 1f
        private var dragLimit = 0
        private var collapsedSize = 0
        private var listener: ViewDragListener? = null
        private var range: ViewRange? = null

        fun setDock(dock: Int) = apply { this.dock = dock }

        /**
         * ViewDragHelper divides its touch slop by sensitivity, so a sensitivity of 2 halves how
         * far a finger must move before a drag starts.
         */
        fun setContentViewId(viewId: Int, sensitivity: Int) = apply {
            this.contentViewId = viewId
            this.sensitivity = sensitivity.toFloat()
        }

        fun setDragLimit(dragLimit: Int, collapsedSize: Int) = apply {
            this.dragLimit = dragLimit
            this.collapsedSize = collapsedSize
        }

        fun setDragHelper(listener: ViewDragListener) = apply { this.listener = listener }

        /**
         * create fixes range from the dock, collapsed size and drag limit set so far. build calls
         * it only when it has not yet run, so setters called after an explicit create do not
         * change the range.
         */
        fun create() = apply {
            range = if (dock == DOCK_LEFT) ViewRange(-collapsedSize, dragLimit - collapsedSize, 0)
            else ViewRange(collapsedSize, 0, dragLimit - collapsedSize)
        }

        /**
         * Configures and returns the layout passed to Builder, not a new one. closedLeft is taken
         * from range.value.
         */
        fun build(): ViewDragLayout {
            val range = range ?: create().range!!
            return layout.also {
                it.contentViewId = contentViewId
                it.range = range
                it.closedLeft = range.value
                it.listener = listener
                it.dragHelper = ViewDragHelper.create(it, sensitivity, it.DragCallback())
                // The content takes a tap as the row's, so none reaches the actions it covers.
                it.findViewById<View>(contentViewId)?.setOnClickListener { _ -> it.performClick() }
            }
        }
    }

    companion object {
        const val DOCK_LEFT = 1
    }
}
