/*
 * Helpers for Android UI code: colour lookups, hiding the soft keyboard, colouring keyword matches
 * in text, a network check before a click action, button colours on alert dialogs, centred custom
 * toasts, throttled click handling, thousands grouping of integers and a read-only LiveData view.
 * Highlighting flows from highlightKeyWords through highlightAllKeyWords into setSpansIn, which
 * builds the spans. Dialog helpers show the dialog first and then recolour its buttons through
 * setupTwoButtonColor, because the buttons only exist once the dialog is shown.
 */
package app.alerts.consumers

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import app.alerts.AppColors
import app.ui.res.AppStrings
import app.ixretro.presentation.binding.LayoutIconToastBinding
import app.ixretro.presentation.binding.LayoutTextToastBinding
import app.fileserver.NetworkStateMonitor.NetworkState.Connected
import app.fileserver.NetworkStateMonitor
import app.ui.flowbinding.throttledClicks as throttledFlowClicks
import kotlinx.coroutines.GlobalScope
import java.text.DecimalFormat
import java.text.ParseException
import java.util.regex.Pattern

fun Context.getColorCompat(@ColorRes colorInt: Int) = ContextCompat.getColor(this, colorInt)

fun Context.getColorStateListCompat(@ColorRes colorInt: Int) =
    ContextCompat.getColorStateList(this, colorInt)

fun Activity.hideKeyboard() {
    // When nothing in the activity has focus, a new View that is not attached to any window is
    // used instead.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    with(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
        // A flags value of 0 asks for no special hide behaviour.
        hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or is not attached to an activity.
    view?.let { view ->
        activity?.hideKeyboard(view)
    }
}

fun CharSequence.highlightAllKeyWords(
    context: Context, queryString: String, @ColorRes color: Int
) =
    setSpansIn(queryString, { ForegroundColorSpan(context.getColorCompat(color)) })

/**
 * The description with every occurrence of textToHighlight coloured; a null description gives "".
 */
fun highlightKeyWords(
    description: CharSequence?, context: Context, textToHighlight: String, @ColorRes highlightTextColor: Int
) = (description ?: "").highlightAllKeyWords(context, textToHighlight, highlightTextColor)


/**
 * Only a CharSequence whose whole text matches WEB_URL gives true; any other type gives false, and
 * so does text that merely contains a URL.
 */
fun Any.isWebUrl() = this is CharSequence && Patterns.WEB_URL.toRegex().matches(this)


// Runs the action when connected, otherwise offers to navigate to resID
fun Fragment.onClickCheckNetworkStatus(resID: Int, buttonAction: () -> Unit) {
    // Any state other than Connected, including a null value, leads to the dialog instead of the
    // action.
    if (NetworkStateMonitor.networkState.value == Connected) {
        buttonAction.invoke()
    } else {
        val builder = AlertDialog.Builder(requireContext())
        with(builder) {
            setMessage(AppStrings.message)
            // The positive button navigates to resID and never runs buttonAction.
            setPositiveButton(AppStrings.positive) { dialog, i ->
                findNavController().navigate(resID)
            }
            setNegativeButton(AppStrings.negative) { dialog, i ->
                dialog.dismiss()
            }
            // show() returns the dialog, so its buttons can be recoloured right after they are
            // created.
            show().setupTwoButtonColor()
        }
    }
}

fun CharSequence.setSpansIn(
    keywords: String, vararg spans: () -> Any
): CharSequence {
    val spannableString = SpannableString(this)
    // Pattern.quote makes the keywords match literally and case-sensitively, so "a.b" matches no
    // "axb"; matches never overlap.
    Regex(Pattern.quote(keywords)).findAll(spannableString).forEach { match ->
        spans.forEach { spanFactory ->
            spannableString.setSpan(
                spanFactory(),
                match.range.first,
                match.range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannableString
}

fun AlertDialog.setNegativeButtonColor(@ColorRes colorInt: Int) {
    getButton(AlertDialog.BUTTON_NEGATIVE).apply {
        setTextColor(ContextCompat.getColor(context, colorInt))
        // Removing the background drops the button's default background, leaving only the coloured
        // text.
        background = null
    }
}

fun AlertDialog.setPositiveButtonColor(@ColorRes colorInt: Int) {
    getButton(AlertDialog.BUTTON_POSITIVE).apply {
        setTextColor(ContextCompat.getColor(context, colorInt))
        background = null
    }
}

fun AlertDialog.setupTwoButtonColor(
    positiveTextColor: Int = AppColors.positive,
    negativeTextColor: Int = AppColors.negative,
) {
    // Both colours default to AppColors, and this call only works after the dialog has been shown.
    setPositiveButtonColor(positiveTextColor)
    setNegativeButtonColor(negativeTextColor)
}

fun Context.showDialog(
    positiveTextColor: Int = AppColors.positive,
    negativeTextColor: Int = AppColors.negative,
    action: AlertDialog.Builder.() -> Unit
) {
    // action fills in the builder (message, buttons) before it is shown.
    AlertDialog.Builder(this).apply(action).show()
        .setupTwoButtonColor(positiveTextColor, negativeTextColor)
}

fun Context.showIconToast(
    @DrawableRes iconRes: Int,
    content: CharSequence,
    duration: Int = Toast.LENGTH_SHORT
) {
    Toast(this).let {
        // The inflated binding root replaces the toast's default layout.
        it.view = LayoutIconToastBinding.inflate(LayoutInflater.from(this)).apply {
            imageView.setImageResource(iconRes)
            tvContent.text = content
        }.root
        it.duration = duration
        it.setGravity(Gravity.CENTER, 0, 0)
        it.show()
    }
}

fun Context.showTextToast(
    content: CharSequence, duration: Int = Toast.LENGTH_SHORT
) {
    Toast(this).let { toast ->
        toast.view = LayoutTextToastBinding.inflate(LayoutInflater.from(this)).apply {
            tvContent.text = content
        }.root
        toast.duration = duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

// Runs the action on throttled clicks, only while the view is attached
fun View.throttledClicks(
    debounceInterval: Long? = null,
    action: suspend (Unit) -> Unit
) {
    // A null interval leaves the throttling interval to throttledFlowClicks' own default.
    if (debounceInterval == null)
        throttledFlowClicks(GlobalScope) {
            // Clicks are collected in GlobalScope, which does not end with the view, so each event
            // checks attachment and drops clicks that arrive after the view has left its window.
            if (isAttachedToWindow)
                action.invoke(it)
        }
    else throttledFlowClicks(GlobalScope, debounceInterval) {
        if (isAttachedToWindow)
            action.invoke(it)
    }
}

fun Int.formatNumber(): String {
    try {
        // "#,###" groups digits in thousands using the default locale's separator, so 1234567
        // becomes "1,234,567" where the separator is a comma.
        val formatter = DecimalFormat("#,###")
        return formatter.format(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // Reached only when the catch block runs.
    return ""
}

/**
 * Returns the same object under the read-only type, so callers cannot post values through it.
 */
fun <T> MutableLiveData<T>.asLiveData(): LiveData<T> = this
