/*
 * Derives display text: a colored span string from parallel lists of text pieces and colors, a
 * length-capped string with an ellipsis, and an index letter taken from a title's pinyin. The
 * pinyin path runs getPinyinFirstLetter, then toPinyin, then toPinyinInitials, using one shared
 * lowercase, toneless output format. Any conversion failure or empty result falls back to the '9'
 * default letter.
 */
package app.alerts.consumers

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import java.util.Locale
import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

object TextUtils {

    private val pinyinFormat: HanyuPinyinOutputFormat

    init {
        pinyinFormat = HanyuPinyinOutputFormat()
        pinyinFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE)
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE)
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V)
    }

    fun buildColoredText(contents: List<String>, colors: List<Int>): SpannedString {
        val colored = SpannableStringBuilder()
        var start = 0
        for ((i, content) in contents.withIndex()) {
            colored.append(content)
            // Colors pair with pieces by index, so a piece beyond the end of colors gets no span.
            colors.getOrNull(i)?.let { color ->
                colored.setSpan(ForegroundColorSpan(color), start, start + content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                start += content.length
            }
        }
        return SpannedString(colored)
    }

    // Cuts the text once it is longer than maxLength; with includesElllipsis the "..." fits within maxLength.
    fun truncateWithEllipsis(text: String, maxLength: Int, includesElllipsis: Boolean = false): String {
        // With maxLength 10 and a 12-character text, includesElllipsis true keeps 7 characters
        // plus "..." for 10 in total; false keeps 10 plus "..." for 13.
        val actualMax = maxLength - (if (includesElllipsis) 3 else 0)
        return if (text.length > maxLength) {
            text.substring(0, actualMax) + "..."
        } else text
    }

    /**
     * runCatching turns any exception, such as text[0] on an empty title, into "" and so into the
     * default letter. "abc" gives "ABC" and then 'A', and "3x" gives "3".
     */
    fun getPinyinFirstLetter(title: String) = runCatching { toPinyin(title) }
            .getOrDefault("")
            .takeIf { it.isNotEmpty() }
            ?.let {
                try {
                    it.toUpperCase(Locale.getDefault())[0]
                } catch (e: Exception) {
                    getDefaultLetter()
                }
            }
            ?: getDefaultLetter()

    private fun startsWithDigit(text: String): Boolean {
        return Character.isDigit(text[0])
    }

    private fun toPinyinInitials(text: String): String {
        // A text that starts with a digit yields only that digit, and the rest is never converted.
        if (startsWithDigit(text)) {
            return text[0].toString()
        }

        val pinyinBuilder = StringBuffer()
        for (i in text.indices) {
            try {
                val ch = text[i]
                // Latin letters are added in uppercase with no separator, and each character is
                // also looked up in the pinyin table.
                if (ch in 'a'..'z') {
                    pinyinBuilder.append((ch.toInt() - 'a'.toInt() + 'A'.toInt()).toChar())
                }
                if (ch in 'A'..'Z') {
                    pinyinBuilder.append(ch)
                }
                val pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, pinyinFormat)
                // Characters without a reading get null and add nothing. A character with several
                // readings adds only the first, followed by a space.
                if (pinyin != null && pinyin.isNotEmpty()) {
                    pinyinBuilder.append(pinyin[0])
                    pinyinBuilder.append(" ")
                }
            } catch (e: BadHanyuPinyinOutputFormatCombination) {
                e.printStackTrace()
                // Stops at the first format error and returns whatever was built so far.
                break
            }

        }
        return pinyinBuilder.toString()
    }

    fun toPinyin(text: String) = toPinyinInitials(text)

    /** The first letter for an index, the default letter when the text has none. */
    fun firstLetterOf(text: String) = getPinyinFirstLetter(text) ?: getDefaultLetter()

    /**
     * Returned whenever no letter can be derived from the title.
     */
    private const val DEFAULT_LETTER = '9'

    private fun getDefaultLetter() = DEFAULT_LETTER
}
