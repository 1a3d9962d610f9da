/*
 * A sealed set of display models, so a when over a ComplexBodyItem can cover every kind without an
 * else branch. Text, Image, Video, Template and RedEnvelope are bodies in their own right. The
 * five Quoted classes also implement IQuoted, so code that draws the author line can take any of
 * them through that one interface. Every kind is a data class, so two items with equal fields
 * compare equal.
 */
package app.ixretro.presentation.widget.complexbody.vo

import android.net.Uri
import androidx.annotation.StringRes
import app.chat.entity.RedEnvelopeType
import kotlinx.datetime.LocalDateTime

/**
 * What a ComplexBody shows: a message body, or the quoted message inside a text body.
 */
sealed class ComplexBodyItem {

    /** Text body; quotedBody, when given, is one of the quoted kinds below. */
    data class Text<T : ComplexBodyItem>(
        val plainText: CharSequence,
        val isBeginning: Boolean,
        val quotedBody: T?
    ) : ComplexBodyItem()

    /**
     * isVisibleProgress just returns the visibleProgress flag.
     */
    data class Image(val sourceRef: Any?, val visibleProgress: Boolean) : ComplexBodyItem() {
        fun isVisibleProgress() = visibleProgress
    }

    data class Video(val uri: Uri) : ComplexBodyItem()

    /**
     * Every field is a display string, colour and image included, and footerText alone may be
     * null.
     */
    data class Template(
        val name: String,
        val frequency: String,
        val periodNumber: String,
        val betType: String,
        val optionText: String,
        val optionColor: String,
        val valueText: String,
        val valueImage: String,
        val footerText: String?,
        val isBeginning: Boolean
    ) : ComplexBodyItem()

    data class RedEnvelope(
        val type: RedEnvelopeType,
        val caption: String,
        val startedAt: LocalDateTime,
        val endedAt: LocalDateTime
    ) : ComplexBodyItem()

    /** A quoted message: who wrote it, shown above its content. */
    interface IQuoted {
        val authorAvatar: String?
        val authorName: String
    }

    data class QuotedImage(override val authorAvatar: String?, override val authorName: String, val source: Any?) :
        ComplexBodyItem(), IQuoted

    data class QuotedText(override val authorAvatar: String?, override val authorName: String, val text: CharSequence) :
        ComplexBodyItem(), IQuoted

    data class QuotedTemplate(
        override val authorAvatar: String?,
        override val authorName: String,
        val name: String,
        val periodNumber: String,
        val betType: String,
        val optionText: String
    ) : ComplexBodyItem(), IQuoted

    /**
     * Unlike the other quoted kinds, QuotedVideo carries nothing beyond its author.
     */
    data class QuotedVideo(override val authorAvatar: String?, override val authorName: String) :
        ComplexBodyItem(), IQuoted

    /** The quoted message is gone; reminder says why. */
    data class QuotedNotExist(
        override val authorAvatar: String?,
        override val authorName: String,
        @StringRes val reminder: Int
    ) : ComplexBodyItem(), IQuoted
}
