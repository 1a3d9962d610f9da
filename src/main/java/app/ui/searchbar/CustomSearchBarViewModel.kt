/*
 * Holds the search bar's text and focus state and derives from them whether the clear button
 * should be visible.
 */
package app.ui.searchbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.combine

class CustomSearchBarViewModel : ViewModel() {

    private val text = MutableLiveData("")
    private val hasFocus = MutableLiveData(false)

    val ldText: LiveData<String>
        get() = text

    /**
     * The button is visible when the bar is focused or the text is non-empty. For example,
     * unfocused with the text "a" gives true.
     */
    val ldClearButtonVisible: LiveData<Boolean> = hasFocus.asFlow().combine(ldText.asFlow()) { hasFocus, content ->  hasFocus || content.isNotEmpty()  }.asLiveData()

    fun setFocus(focus: Boolean) {
        hasFocus.value = focus
    }

    fun setText(content: String) {
        this.text.value = content
    }
}
