/*
 * Provides a base bottom sheet dialog fragment that inflates a layout by resource id, binds it
 * once the view is created and sizes the sheet to that layout when the dialog shows.
 * onCreateDialog configures the sheet to open fully expanded and installs a show listener. That
 * listener copies the root view's layout width and height onto the sheet container and applies
 * createBackground. The binding lives from onViewCreated to onDestroyView, and cancelability must
 * be decided before the fragment is created.
 */
package app.ixretro.presentation.widget.bottomsheet.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.ui.res.AppDrawables
import app.ui.res.ViewIds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class ViewBindingFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var binding: VB? = null

    private var cancelable: Boolean = true

    /**
     * Throws IllegalArgumentException when read before onViewCreated or after onDestroyView.
     */
    val requireBinding: VB
        get() = binding ?: throw IllegalArgumentException(
            "This property is only valid between onCreateView and onDestroyView"
        )

    override fun isCancelable(): Boolean {
        return cancelable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = createBinding(view)
    }

    override fun setCancelable(cancelable: Boolean) {
        // Only allowed before onCreate, since cancelable is read when the dialog is built in
        // onCreateDialog.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            throw IllegalStateException("should be set cancelable before dialog showing")
        }
        this.cancelable = cancelable
        super.setCancelable(cancelable)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        bottomSheetDialog.setCanceledOnTouchOutside(cancelable)
        // A zero peek height with skipCollapsed means the sheet never rests collapsed: it opens
        // expanded and hides when dragged down.
        bottomSheetDialog.behavior.apply {
            peekHeight = 0
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        bottomSheetDialog.setOnShowListener(
            BottomSheetShowListener(bottomSheetDialog, this)
        )

        return bottomSheetDialog
    }

    override fun onStart() {
        // Only makes sure the dialog window has its decor view before starting
        dialog?.window?.decorView
        super.onStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating against a throwaway FrameLayout without attaching lets the root keep its XML
        // layout params, which the show listener copies onto the sheet.
        return inflater.inflate(getLayoutId(), FrameLayout((requireContext())), false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes requireBinding fail instead of returning views of a destroyed
        // hierarchy.
        binding = null
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createBinding(view: View): VB

    /**
     * Subclasses may override this to supply another background, or null.
     */
    open fun createBackground(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, AppDrawables.bottomSheetBackground)
    }

    private class BottomSheetShowListener(
        private val dialog: Dialog,
        private val fragment: ViewBindingFragment<*>,
    ) : DialogInterface.OnShowListener {
        /**
         * Does nothing when the container view is not found or the binding is already null.
         */
        override fun onShow(di: DialogInterface) {
            // The dialog is the BottomSheetDialog created in onCreateDialog
            (dialog as BottomSheetDialog).findViewById<FrameLayout>(ViewIds.bottomSheetContainer)
                ?.let { bottomSheet ->
                    fragment.binding?.root?.let { contentView ->
                        val bottomSheetLayoutParams = bottomSheet.layoutParams
                        bottomSheetLayoutParams.height = contentView.layoutParams.height
                        bottomSheetLayoutParams.width = contentView.layoutParams.width
                        bottomSheet.layoutParams = bottomSheetLayoutParams
                        bottomSheet.background = fragment.createBackground(fragment.requireContext())
                    }
                }
        }
    }
}
