/*
 * Code-entry widget that lays a numeric EditText with invisible text over a row of display cells
 * and copies each typed character into one cell. The constructor reads styled attributes, and
 * postInvalidate then builds the input, the cell container and its cells and attaches a
 * TextWatcher. On every change the watcher reports the text and whether it is complete to
 * onInputListener, refills the cells by index, and hides the soft keyboard once maxInput
 * characters are entered. The style setters restyle existing cells through forEachCell.
 */
package app.ixretro.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.view.children
import app.shared.core.Styleables
import app.fileserver.DisplayHelper

class CodeEditText @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

	private var editText: EditText? = null
	private var container: LinearLayout? = null

	/**
	 * Reads as an empty string while the input field has not been built.
	 */
	var text: String
		get() = editText?.text?.toString() ?: ""
		set(value) {
			editText?.setText(value)
		}

	@ColorInt
	var textColor: Int = 0
		set(value) {
			field = value
			// Before the cells exist, forEachCell does nothing; createCell later reads the stored
			// field.
			forEachCell { it.setTextColor(textColor) }
		}

	@Dimension
	var textSize: Float = 0f
		set(value) {
			field = value
			forEachCell { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize) }
		}

	@DrawableRes
	var backgroundResourceId: Int = 0
		set(value) {
			field = value
			forEachCell { it.setBackgroundResource(value) }
		}

	/**
	 * Sets both the number of cells and the input length limit, but only when postInvalidate
	 * builds them; assigning it afterwards rebuilds neither.
	 */
	var maxInput: Int = 4

	/**
	 * The Boolean is true only when the text length equals maxInput.
	 */
	var onInputListener: ((CharSequence, Boolean) -> Unit)? = null

	init {
		readAttributes(attrs, defStyleAttr)
	}

	private fun readAttributes(attrs: AttributeSet?, defStyle: Int) {
		context.obtainStyledAttributes(attrs, Styleables.CodeEditText, defStyle, 0).apply {
			// Read first so the cell count and length filter use the styled value; the style
			// setters below only store their fields, because no cells exist yet.
			maxInput = getInt(Styleables.CodeEditText_maxInput, 4)
			backgroundResourceId = getResourceId(Styleables.CodeEditText_background, 0)
			textColor = getColor(Styleables.CodeEditText_textColor, textColor)
			// Falls back to 16sp, converted to pixels.
			textSize = getDimensionPixelSize(
				Styleables.CodeEditText_textSize, DisplayHelper.spToPx(16F)
			).toFloat()
			recycle()
		}
		// Runs after every attribute is stored, so the cells are created with the final style.
		postInvalidate()
	}

	override fun postInvalidate() {
		super.postInvalidate()

		// Setup input field
		editText = EditText(context).apply {
			layoutParams = LayoutParams(-1, -1)
			// A zero text size hides the typed characters, so only the cells show them.
			setTextSize(0F)
			background = null
			setSingleLine(true)
			maxLines = 1
			isCursorVisible = false
			// Caps input at maxInput characters, one per cell.
			filters = arrayOf(InputFilter.LengthFilter(maxInput))
			inputType = (InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER)

		}

		// Setup cells container
		container = LinearLayout(context).apply {
			this.layoutParams = LayoutParams(-1, -1)
			orientation = LinearLayout.HORIZONTAL
			gravity = Gravity.CENTER_HORIZONTAL
		}

		// Setup cells
		rebuildCells()

		// Setup text handling
		editText?.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				if (s.toString().length == maxInput) hideKeyboard()
			}

			@SuppressLint("SetTextI18n")
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				onInputListener?.invoke(s, s.length == maxInput)

				// Apply changes to the cells as they appear
				var i = 0
				// The children alternate between cell and divider, and i advances only on
				// TextViews; with maxInput 4 and s "12", the first two cells show "1" and "2" and
				// the other two are cleared.
				container?.children.orEmpty().forEach {
					if (it is TextView) {
						if (i > s.lastIndex) it.text = ""
						else it.text = s[i].toString()
						i += 1
					}
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
		})

		// Add the container (combination of cells)
		addView(container)

		// Add the input last to be on top of the container
		addView(editText)
	}

	private fun rebuildCells() {
		container?.removeAllViews()
		var i = 1
		// With maxInput 4 this adds 8 children, cell then divider, and only the last divider is
		// zero-sized.
		repeat(maxInput) {
			container?.addView(createCell())
			container?.addView(createDivider(i++))
		}
	}

	private fun createCell(): TextView {
		return TextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, this@CodeEditText.textSize)
			gravity = Gravity.CENTER
			setTextColor(textColor)
			setBackgroundResource(backgroundResourceId)
			// Each cell is 64dp wide and fills the height.
			layoutParams = LayoutParams(DisplayHelper.dpToPx(64F), -1)
		}
	}

	// The container must be populated with two views in an alternating fashion
	// So we create a view that has no size for the final divider
	private fun createDivider(index: Int): View {
		// The index runs from 1 to maxInput, so only the final divider gets 0x0; every other
		// divider is an 8dp gap.
		return if (index == maxInput) {
			View(context).apply {
				layoutParams = LayoutParams(0, 0)
			}
		} else {
			View(context).apply {
				layoutParams = LayoutParams(DisplayHelper.dpToPx(8F), -1)
			}
		}
	}

	private fun hideKeyboard() {
		val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
		if (imm != null) {
			// Reached only from the watcher attached to editText, so the field is set by then.
			imm.hideSoftInputFromWindow(editText!!.windowToken, 0)
		}
	}

	/**
	 * Applies the action to every TextView child; dividers, which are plain Views, are
	 * skipped.
	 */
	private fun forEachCell(action: (TextView) -> Unit) {
		container?.let {
			for (view in it.children) {
				if (view is TextView) action(view)
			}
		}
	}

}
