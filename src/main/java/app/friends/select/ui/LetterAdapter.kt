/*
 * Shows a row of letters and draws the selected one in the accent color. The selection lives in
 * each LetterVO's isSelected flag. selectLetter moves that flag from the old row to the new one
 * and notifies both rows, so bind recolors them. A click selects the row and passes the letter's
 * jumpToHeaderPosition, not its own position, to the listener.
 */
package app.friends.select.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.res.ColorRes
import app.ixretro.presentation.binding.ItemLettersBinding
import app.ixretro.presentation.ui.main.chat.add.direct.index.LetterVO

/**
 * Adapter for a list of selectable letters.
 */
class LetterAdapter(
    val onLetterClickListener : OnLetterClickListener
) : RecyclerView.Adapter<LetterAdapter.LetterViewHolder>() {

    private val letters = mutableListOf<LetterVO>()

    /**
     * Index of the row last marked selected; it starts at 0 before any letter is flagged.
     */
    var selectedPosition = 0
        private set

    fun updateLetters(newLetters: List<LetterVO>) {
        letters.clear()
        letters.addAll(newLetters)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = letters.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LetterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemLettersBinding.inflate(inflater, parent, false)
        return LetterViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: LetterViewHolder,
        position: Int
    ) {
        val vo = letters[position]
        holder.bind(vo)
    }

    fun selectLetter(position: Int) {
        if (letters.isNotEmpty()) {
            // getOrNull skips clearing when selectedPosition is outside the current list, e.g. 5
            // after updateLetters has loaded three letters.
            if (letters.getOrNull(selectedPosition) != null) {
                letters[selectedPosition].isSelected = false
                notifyItemChanged(selectedPosition)
            }

            // position must be a valid index here; an out-of-range value throws.
            letters[position].isSelected = true
            notifyItemChanged(position)

            selectedPosition = position
        }
    }

    inner class LetterViewHolder(
        private val binding: ItemLettersBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(vo: LetterVO) {
            binding.tvLetter.text = vo.letter.toString()

            val resId = if (vo.isSelected) {
                ContextCompat.getColor(binding.root.context, ColorRes.accent)
            } else {
                ContextCompat.getColor(binding.root.context, ColorRes.letterUnselected)
            }
            binding.tvLetter.setTextColor(resId)

            binding.root.setOnClickListener {
                // layoutPosition is read at click time, so it gives the row's current place rather
                // than the one it had when bound.
                selectLetter(layoutPosition)
                onLetterClickListener.onLetterClick(vo.jumpToHeaderPosition)
            }
        }
    }

    interface OnLetterClickListener {

        fun onLetterClick(position: Int)
    }
}
