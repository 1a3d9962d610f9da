/*
 * Search input view that mirrors its text and focus into a CustomSearchBarViewModel and reacts to
 * that view model's LiveData. Typed text goes to the view model, and the view model's text
 * LiveData then reaches the query listener. A visibility LiveData shows or hides the clear icon.
 * searchBarViewModel is lateinit: the focus and text listeners and onAttachedToWindow read it, so
 * it must be assigned before the view is attached or used.
 */
package app.ixretro.presentation.widget.searchbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewTreeLifecycleOwner
import app.ixretro.presentation.binding.SearchBarBinding3
import app.ui.searchbar.CustomSearchBarViewModel
import app.ui.searchbar.SearchBarBase

class CustomSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SearchBarBase(context, attrs, defStyleAttr) {
    /**
     * Property initializers run in declaration order before the init block, so the binding exists
     * when initViews attaches listeners.
     */
    private val viewBinding = SearchBarBinding3.inflateInto(LayoutInflater.from(context), this)

    private var onQueryListener: ((String) -> Unit)? = null
    lateinit var searchBarViewModel: CustomSearchBarViewModel

    init {
        initViews()
    }

    /**
     * The getter reads the view model's LiveData, not the EditText, and returns empty when that
     * value is null or not a String. The setter writes the EditText, and the TextWatcher then
     * pushes the same text into the view model.
     */
    var queryString: String
        get() = (searchBarViewModel.ldText.value as? String?).orEmpty()
        set(value) {
            viewBinding.input.setText(value)
        }

    fun getSearchEditText() = viewBinding.input

    private fun setupListeners() {
        with(viewBinding) {
            input.setOnFocusChangeListener { _, hasFocus ->
                searchBarViewModel.setFocus(hasFocus)
            }

            input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    searchBarViewModel.setText(s?.toString().orEmpty())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Clearing sets the text to empty, which flows through the TextWatcher to the view
            // model like typed input.
            suffixIcon.setOnClickListener(SearchClearClickListener(this))
        }
    }

    private fun initViews() {
        setupListeners()
    }

    /**
     * Only one hint source applies: the resource id when no text is given, or the text when no id
     * is given. If both or neither are passed, the hint stays unchanged.
     */
    fun setHintText(@StringRes hintResId: Int = -1, hintText: String = "") {
        if (hintResId != -1 && hintText.isEmpty()) {
            viewBinding.input.setHint(hintResId)
        } else if (hintResId == -1 && hintText.isNotEmpty()) {
            viewBinding.input.hint = hintText
        }
    }


    private class SearchClearClickListener(private val binding: SearchBarBinding3) : View.OnClickListener {
        override fun onClick(v: View?) {
            binding.input.setText("")
        }
    }

    /**
     * Since onAttachedToWindow can run again on re-attach, this check keeps repeated attaches from
     * adding a second observer.
     */
    private fun observeClearVisibility(viewModel: CustomSearchBarViewModel, lifeOwner: LifecycleOwner) {
        // Register only once per view model
        if (viewModel.ldClearButtonVisible.hasObservers()) return
        viewModel.ldClearButtonVisible.observe(lifeOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                viewBinding.suffixIcon.visibility = if (t) VISIBLE else GONE
            }
        })
    }

    private fun observeQuery(viewModel: CustomSearchBarViewModel, lifeOwner: LifecycleOwner) {
        // Register only once per view model
        if (viewModel.ldText.hasObservers()) return
        viewModel.ldText.observe(lifeOwner, object : Observer<String> {
            override fun onChanged(t: String) {
                // onQueryListener is read on each change, so a listener set after attach still
                // receives later queries.
                onQueryListener?.invoke(t)
            }
        })
    }

    private fun observeViewModel(lifeOwner: LifecycleOwner) {
        observeQuery(searchBarViewModel, lifeOwner)
        observeClearVisibility(searchBarViewModel, lifeOwner)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observers are registered only if the view tree has a LifecycleOwner; without one, query
        // and clear-icon updates are never observed.
        ViewTreeLifecycleOwner.get(this)?.also { observeViewModel(it) }
    }

    fun setImeOption(imeOptions: Int) {
        viewBinding.input.imeOptions = imeOptions
    }

    fun setOnQueryListener(onQueryListener: (String) -> Unit) {
        this.onQueryListener = onQueryListener
    }
}
