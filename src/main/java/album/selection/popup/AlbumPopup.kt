/*
 * A focusable, full-width popup window lists albums through an AlbumAdapter and reports a chosen
 * album together with itself as the DialogInterface. The init block inflates the content, caps the
 * list's height to part of the screen, adds a divider decoration built from theme attributes and
 * toggles a shadow while scrolling. Callers feed data through setCursor, setSelectedIdValue and
 * setOnSelectListener. Builder applies whichever of its values are non-null after construction.
 */
package album.selection.popup

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ixretro.presentation.R
import app.media.picker.data.model.Album
import app.ixretro.presentation.binding.PopupWindowAlbumSelectionBinding
import app.view.util.getResourceIdsBy as resolveResourceIds
import androidx.recyclerview.widget.LinearLayoutManager
import app.alerts.consumers.DividerDecoration
import kotlin.math.roundToInt

class AlbumPopup(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PopupWindow(context, attributes, defStyleAttr), DialogInterface {

    /**
     * Created with the popup; setCursor, setSelectedIdValue and setOnSelectListener all write into
     * it.
     */
    val adapter = AlbumAdapter()

    init {
        animationStyle = android.R.style.Animation

        width = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true

        val binding = PopupWindowAlbumSelectionBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        setupContent(binding)
    }

    private fun setupContent(binding: PopupWindowAlbumSelectionBinding) {
        val context = binding.root.context
        val resources = binding.albumList.context.resources

        // Maps each attribute in RES_IDS to the resource id the current theme gives it; getValue
        // in bindAlbumListDecoration throws if an attribute is missing from the map.
        val resIdMapping = context.theme.resolveResourceIds(*RES_IDS)

        val params = binding.albumList.layoutParams as ConstraintLayout.LayoutParams
        // 65% of the screen height
        params.matchConstraintMaxHeight = (resources.displayMetrics.heightPixels * .65f).roundToInt()
        binding.albumList.layoutParams = params

        binding.albumList.adapter = adapter

        bindAlbumListDecoration(binding.albumList, context, resIdMapping)

        binding.albumList.addOnScrollListener(
            AlbumScrollListener(binding.albumList, this, binding, resIdMapping)
        )
    }

    private fun bindAlbumListDecoration(recyclerView: RecyclerView, context: Context, resIdMapping: Map<Int, Int>) {
        val decoration = DividerDecoration.Builder().apply {
            setHeight(context.resources.getDimensionPixelSize(resIdMapping.getValue(RES_IDS[0])))
            setColor(ContextCompat.getColor(context, resIdMapping.getValue(RES_IDS[1])))
            // requireNotNull fails fast if the list has no layout manager, which must come from
            // the inflated layout since none is set here; the cast requires a LinearLayoutManager.
            setOrientation((requireNotNull(recyclerView.layoutManager) as LinearLayoutManager).orientation)
        }
        recyclerView.addItemDecoration(decoration.build())
    }

    class AlbumScrollListener(
        private val list: RecyclerView,
        popup: AlbumPopup,
        private val binding: PopupWindowAlbumSelectionBinding,
        private val map: Map<Int, Int>
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // show the shadow while the list can still scroll down
            binding.shadow.isVisible = list.canScrollVertically(1)
        }
    }

    fun setOnSelectListener(listener: (DialogInterface, Album) -> Unit) {
        // Wrapping keeps the adapter's one-argument callback while the listener also receives this
        // popup, so it can dismiss it.
        adapter.onItemClick = ItemSelectWrapper(this, listener)
    }

    fun setCursor(cursor: Cursor?) {
        adapter.swapCursor(cursor)
    }

    fun setSelectedIdValue(selectedIdValue: Long?) {
        adapter.selectedId = selectedIdValue
    }

    /**
     * DialogInterface requires cancel; here it closes the popup the same way dismiss does.
     */
    override fun cancel() {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
    }

    private class ItemSelectWrapper(
        private val dialog: DialogInterface,
        private val selectListener: (DialogInterface, Album) -> Unit
    ) : (Album) -> Unit {
        override fun invoke(albumEntity: Album) = selectListener(dialog, albumEntity)
    }

    class Builder(private val context: Context) {
        private var cursor: Cursor? = null
        private var selectedIdValue: Long? = null
        private var listener: ((DialogInterface, Album) -> Unit)? = null
        private var dismissListener: PopupWindow.OnDismissListener? = null

        fun setSelectedIdValue(selectedIdValue: Long?) = apply {
            this.selectedIdValue = selectedIdValue
        }

        fun setListener(listener: (DialogInterface, Album) -> Unit) = apply {
            this.listener = listener
        }

        /**
         * Each stored value is applied only when it is non-null, so an unset field leaves the
         * popup's own default in place.
         */
        fun build(): AlbumPopup {
            return AlbumPopup(context).apply {
                cursor?.let(::setCursor)
                selectedIdValue?.let(this::setSelectedIdValue)

                listener?.let(::setOnSelectListener)
                dismissListener?.let(::setOnDismissListener)
            }
        }
    }

    companion object {

        /**
         * Order matters: index 0 is read as the divider height dimension and index 1 as its color.
         */
        private val RES_IDS = intArrayOf(R.attr._divider_size, R.attr.divider)
    }
}
