/*
 * Shows a message's options as a grid inside an anchored popup, with an arrow at the top or bottom
 * edge. The Builder creates the window, whose init inflates the layout, then assigns the
 * parameters, fills the list and lays out the arrow, in that order, because both later steps read
 * the parameters. Clicks in the list reach the caller's callback with this window passed as the
 * dialog, so the caller can close it. showAtAnchor places the popup, and dismiss drops the
 * binding, after which any view access throws.
 */
package app.ixretro.presentation.widget.popup.menu

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager

import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ImageListBinding2
import app.chat.message.MessageContent
import app.ui.popup.option.PopupMenuOption

/**
 * Implements DialogInterface so the popup itself can be handed to PopMenuCallback, and cancel and
 * dismiss both end in the same cleanup.
 */
class PopMenuWindow(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): PopupWindow(context, attrs, defStyleAttr), DialogInterface {

    /**
     * Holds the inflated layout from init until dismiss, and is null afterwards.
     */
    private var _viewBinding: ImageListBinding2? = null

    /**
     * Assigned only by Builder.build, before setupList and initialize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var params: RequiredParams

    private val optionAdapter by lazy { PopMenuOptionAdapter() }

    private val options: List<PopupMenuOption>
        get() = params.options

    // DialogInterface methods
    override fun cancel() {
        // Routes cancel through dismiss so either DialogInterface call clears the binding.
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Cleared after the window closes, so any later call that reads viewBinding, including
        // showAtAnchor, fails.
        _viewBinding = null
    }

    class Builder(
        private val context: Context
    ) {
        private var params: RequiredParams? = null
        private var callback: PopMenuCallback? = null
        private var dismissListener: (() -> Unit)? = null

        /**
         * Throws IllegalArgumentException if setParams was never called; setupList and initialize
         * run only after params is assigned, since both read it.
         */
        fun build(): PopMenuWindow {
            val window = PopMenuWindow(context)
            window.params = requireNotNull(params) { "required parameters can't be null." }
            dismissListener?.let {
                window.setOnDismissListener(it)
            }
            window.setupList(callback = callback)
            window.initialize()
            return window
        }

        fun setCallback(callback: PopMenuCallback): Builder = apply {
            this.callback = callback
        }

        fun setParams(params: RequiredParams): Builder = this.apply {
            this.params = params
        }
    }

    /**
     * Non-null view of _viewBinding that throws IllegalStateException with this message once
     * dismiss has run.
     */
    private val viewBinding: ImageListBinding2
        get() = requireNotNull(_viewBinding) { "This property is only valid between init and dismiss" }

    /**
     * Runs before the Builder sets params, so it only configures the window and inflates the
     * layout and reads nothing from params; focusable plus outside-touchable lets a tap outside
     * the popup close it.
     */
    init {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = true
        isOutsideTouchable = true

        _viewBinding = ImageListBinding2.inflate(LayoutInflater.from(context), null, false)
        contentView = viewBinding.root
    }

    /**
     * Shows the matching arrow first, then pins it; applyTo replaces the root's constraints with
     * the edited copy.
     */
    private fun initialize() {
        updateArrowVisibility()

        viewBinding.also { binding ->
            val constraints = createConstraints(binding)
            constraints.applyTo(binding.root)
        }
    }

    /**
     * Caps the columns at five: 3 options give 3 columns in one row, and 8 give 5 columns over two
     * rows. With no options the span would be 0, which GridLayoutManager rejects, so the list
     * should not be empty.
     */
    private fun getColumnCount(value: Int): Int = value.coerceAtMost(5)

    private fun getArrowOffsetX(params: RequiredParams): Int {
        // Only incoming text or template messages get the horizontal shift; every other case uses
        // offset 0 from the anchor's start edge.
        val condition = params.isIncoming &&
                (params.messageContent is MessageContent.Text<*> || params.messageContent is MessageContent.Template)
        return if (condition) {
            _viewBinding!!.root.resources.getDimensionPixelSize(R.dimen.pop_menu_incoming_offset_x)
        } else {
            0
        }
    }

    private fun getArrowOffsetY(anchorView: View, isAnchorViewYMoreThanScreenHeightHalf: Boolean): Int {
        // In the lower half the popup moves up by the anchor's height plus pop_menu_offset_y; for
        // example, a 120px anchor and a 300px dimension give -420, which puts the popup's top
        // 300px above the anchor's top.
        return if (isAnchorViewYMoreThanScreenHeightHalf) {
            -(anchorView.height + _viewBinding!!.root.resources.getDimensionPixelSize(R.dimen.pop_menu_offset_y))
        } else {
            0
        }
    }

    /**
     * The span count is set only when the list already uses a GridLayoutManager; any other layout
     * manager is left unchanged.
     */
    fun setupList(callback: PopMenuCallback?) {
        val list = viewBinding.recyclerView

        val layoutManager = list.layoutManager
        if (layoutManager is GridLayoutManager) {
            val columnCount = getColumnCount(params.options.size)
            layoutManager.spanCount = columnCount
        }

        // Passes this window as the DialogInterface so the receiver can dismiss it; with a null
        // callback, clicks do nothing.
        optionAdapter.onItemClick = { popMenuType ->
            callback?.onOptionSelected(this, popMenuType)
        }

        list.adapter = optionAdapter
        optionAdapter.submitList(options)
    }

    private fun createConstraints(binding: ImageListBinding2): ConstraintSet {
        return ConstraintSet().apply {
            // Starts from the layout's existing constraints so that only the arrow's constraints
            // change.
            clone(binding.root)

            params.run {
                // Incoming messages pin the arrow to the start edge, and outgoing messages to the
                // end edge.
                if (isIncoming) {
                    constrainArrow(this@apply, params)
                } else {
                    constrainArrowEnd(this@apply, params)
                }
            }
        }
    }

    private fun constrainArrowEnd(constraintSet: ConstraintSet, params: RequiredParams) {
        val horizontalMargin = _viewBinding!!.root.resources.getDimensionPixelSize(R.dimen.pop_menu_arrow_horizontal_margin)
        // Lower-half anchors use the bottom arrow (secondImage) and others the top arrow
        // (firstImage), matching updateArrowVisibility.
        if (params.isAnchorViewYMoreThanScreenHeightHalf) {
            constrainBottomArrowEnd(constraintSet, horizontalMargin)
        } else {
            constrainTopArrowEnd(constraintSet, horizontalMargin)
        }
    }

    private fun constrainArrow(constraintSet: ConstraintSet, params: RequiredParams) {
        val horizontalMargin =
            _viewBinding?.root?.resources?.getDimensionPixelSize(R.dimen.pop_menu_arrow_horizontal_margin) ?: 0
        if (params.isAnchorViewYMoreThanScreenHeightHalf) {
            constrainBottomArrowStart(constraintSet, horizontalMargin)
        } else {
            constrainTopArrowStart(constraintSet, horizontalMargin)
        }
    }

    // Sides: 3 = TOP, 4 = BOTTOM, 6 = START, 7 = END
    private fun constrainBottomArrowStart(constraintSet: ConstraintSet, horizontalMargin: Int) {
        val arrowId = viewBinding.secondImage.id
        constraintSet.run {
            connect(arrowId, 6, ConstraintSet.PARENT_ID, 6, horizontalMargin)
            // Dropping the END link stops the arrow from being centred between both edges, so it
            // sits horizontalMargin from START.
            clear(arrowId, 7)
            connect(arrowId, 4, ConstraintSet.PARENT_ID, 4)
        }
    }

    private fun constrainTopArrowStart(constraintSet: ConstraintSet, horizontalMargin: Int) {
        val arrowId = viewBinding.firstImage.id
        constraintSet.run {
            connect(arrowId, 6, ConstraintSet.PARENT_ID, 6, horizontalMargin)
            clear(arrowId, 7)
            connect(arrowId, 3, ConstraintSet.PARENT_ID, 3)
        }
    }

    private fun constrainBottomArrowEnd(constraintSet: ConstraintSet, horizontalMargin: Int) {
        val arrowId = viewBinding.secondImage.id
        constraintSet.run {
            connect(arrowId, 7, ConstraintSet.PARENT_ID, 7, horizontalMargin)
            // Dropping the START link leaves only END, so the arrow sits horizontalMargin from the
            // end edge.
            clear(arrowId, 6)
            connect(arrowId, 4, ConstraintSet.PARENT_ID, 4)
        }
    }

    private fun constrainTopArrowEnd(constraintSet: ConstraintSet, horizontalMargin: Int) {
        val arrowId = viewBinding.firstImage.id
        constraintSet.run {
            connect(arrowId, 7, ConstraintSet.PARENT_ID, 7, horizontalMargin)
            clear(arrowId, 6)
            connect(arrowId, 3, ConstraintSet.PARENT_ID, 3)
        }
    }

    /**
     * Exactly one arrow is visible: firstImage when the anchor is in the upper half, and
     * secondImage otherwise.
     */
    private fun updateArrowVisibility() {
        viewBinding.firstImage.visibility =
            if (!params.isAnchorViewYMoreThanScreenHeightHalf) View.VISIBLE else View.GONE

        viewBinding.secondImage.visibility =
            if (params.isAnchorViewYMoreThanScreenHeightHalf) View.VISIBLE else View.GONE
    }

    /**
     * Must be called before dismiss, because both offset helpers read resources through the
     * binding.
     */
    fun showAtAnchor(
        anchorView: View
    ) {
        showAsDropDown(
            anchorView,
            getArrowOffsetX(params),
            getArrowOffsetY(anchorView, params.isAnchorViewYMoreThanScreenHeightHalf)
        )
    }

    /**
     * messageContent and isIncoming pick the horizontal offset and arrow side,
     * isAnchorViewYMoreThanScreenHeightHalf picks the vertical offset and arrow, and options fill
     * the grid.
     */
    data class RequiredParams(
        val messageId: String,
        val messageContent: MessageContent,
        val isIncoming: Boolean,
        val anchorViewX: Int,
        val anchorViewWidth: Int,
        val isAnchorViewYMoreThanScreenHeightHalf: Boolean,
        val options: List<PopupMenuOption>
    )
}
