// Stand-in for an unpublished shared UI library's list decoration builder (no registry serves it): the
// calls GroupDetailFragment makes, doing the real work.
package com.shared.android.core.ui.recyclerview.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Builds a decoration that puts the given margins (px) around every item of a list. */
class SpacingDecorationBuilder {
    private val margins = Rect()

    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) = apply { margins.set(left, top, right, bottom) }

    fun build(): RecyclerView.ItemDecoration {
        val margins = Rect(margins)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.set(margins)
            }
        }
    }
}
