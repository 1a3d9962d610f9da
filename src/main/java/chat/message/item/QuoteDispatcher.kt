/*
 * Turns a message row's content into ComplexBody items for its kind; subclasses supply the
 * per-kind state, and a renderer can call every doOn method in turn, since each returns at once
 * for other kinds.
 */
package chat.message.item

import app.chat.message.MessageContent
import app.ixretro.presentation.ui.main.chat.conversation.item.MessageItem
import app.ixretro.presentation.widget.complexbody.vo.ComplexBodyItem
import kotlinx.datetime.LocalDateTime

/**
 * Base of the incoming and outgoing rows: turns the row's content into what ComplexBody shows and
 * hands it, with the state that goes with it, to the callback of its kind; the other kinds' callbacks
 * are not called.
 */
abstract class QuoteDispatcher : MessageItem(), DatedItem {
    /**
     * Subclass-supplied state read by the dispatch methods: imageContentState by doOnSource, the
     * textContentQuoted pair by doOnTextContent, templateContentActionUrl by doOnStringContent.
     */
    abstract val imageContentState: ImageState?
    abstract val textContentQuotedId: Long?
    abstract val textContentQuotedImageContentState: ImageState?
    abstract val templateContentActionUrl: String?

    override val createdAt: LocalDateTime
        get() = notifiedAt

    /**
     * Text: onText gets the body and the quoted message's primary id (-1 for a quote that cannot be
     * opened, null for none); onLink gets the quote itself, that id and the quoted image's state.
     */
    fun doOnTextContent(
        onLink: (ComplexBodyItem, Long?, ImageState?) -> Unit = { _, _, _ -> },
        onText: (ComplexBodyItem.Text<*>, Long?) -> Unit = { _, _ -> },
    ) {
        val text = content as? MessageContent.Text<*> ?: return
        // toQuoted yields null for a quoted red envelope, so such a text is shown with no quote
        // and onLink is skipped.
        val quoted = text.quotedBody?.let { toQuoted(it as MessageContent.QuotedAuthor) }
        // When onLink runs, it always runs before onText.
        if (quoted != null) onLink(quoted, textContentQuotedId, textContentQuotedImageContentState)
        // onText runs for every text content, with the quote passed inside the item, possibly
        // null.
        onText(ComplexBodyItem.Text(text.text, text.isBeginning, quoted), textContentQuotedId)
    }

    fun doOnSource(action: (ComplexBodyItem.Image, ImageState?) -> Unit) {
        val image = content as? MessageContent.Image ?: return
        action(ComplexBodyItem.Image(image.source, image.visibleProgress), imageContentState)
    }

    fun doOnOther(action: (ComplexBodyItem.Video) -> Unit) {
        // A video with a null uri is skipped like any non-video content.
        val uri = (content as? MessageContent.Video)?.uri ?: return
        action(ComplexBodyItem.Video(uri))
    }

    /** Template, with its action url. */
    fun doOnStringContent(action: (ComplexBodyItem.Template, String?) -> Unit) {
        val template = content as? MessageContent.Template ?: return
        with(template) {
            // Template fields are passed by position, so their order must match the
            // ComplexBodyItem.Template constructor.
            action(
                ComplexBodyItem.Template(
                    name, frequency, periodNumber, betType, optionText, optionColor,
                    description, actionIcon, actionLabel, isBeginning
                ),
                templateContentActionUrl
            )
        }
    }

    /** Red envelope. */
    fun doOnSimple(action: (ComplexBodyItem.RedEnvelope) -> Unit) {
        val redEnvelope = content as? MessageContent.RedEnvelope ?: return
        with(redEnvelope) { action(ComplexBodyItem.RedEnvelope(type, description, startAt, endAt)) }
    }

    private fun toQuoted(quoted: MessageContent.QuotedAuthor): ComplexBodyItem? {
        // A missing author name becomes an empty string, so every quoted item gets a non-null
        // name.
        val name = quoted.authorName.orEmpty()
        // Used as an expression with no else, so a new quoted kind fails to compile until it gets
        // a branch here.
        return when (quoted) {
            is MessageContent.QuotedText -> ComplexBodyItem.QuotedText(quoted.authorAvatar, name, quoted.text)
            is MessageContent.QuotedImage -> ComplexBodyItem.QuotedImage(quoted.authorAvatar, name, quoted.source)
            is MessageContent.QuotedVideo -> ComplexBodyItem.QuotedVideo(quoted.authorAvatar, name)
            is MessageContent.QuotedTemplate -> ComplexBodyItem.QuotedTemplate(
                quoted.authorAvatar, name, quoted.name, quoted.periodNumber, quoted.betType, quoted.optionText
            )
            is MessageContent.QuotedNotExist -> ComplexBodyItem.QuotedNotExist(quoted.authorAvatar, name, quoted.reminder)
            // ComplexBody has no quoted red envelope, and no row quotes one.
            is MessageContent.QuotedRedEnvelope -> null
        }
    }
}
