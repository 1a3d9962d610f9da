/*
 * Renders one chat message body, swapping between text, image, video, template and red envelope
 * layouts inside a ConstraintLayout. bindItem dispatches on the ComplexBodyItem subtype. Each bind
 * method inflates its view binding only when bodyType changes and stores it in binding, then
 * refreshes the content on every call, so a reused row keeps its inflated views. bodyType, binding
 * and callType are shared state: setCurrentBodyType keeps horizontal padding in step with the
 * type, and clear resets them so the next bind inflates afresh. Clicks and gestures go out through
 * the Listener and the optional SimpleOnGestureListener.
 */
package app.ixretro.presentation.widget.complexbody

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.viewbinding.ViewBinding
import app.chat.entity.RedEnvelopeType
import app.ixretro.presentation.R
import app.ixretro.presentation.binding.ListItemFooterBinding
import app.ixretro.presentation.binding.ListItemStatsBinding
import app.ixretro.presentation.binding.LoadingStateBinding
import app.ixretro.presentation.binding.StubTextBinding
import app.ixretro.presentation.binding.SummaryCardBinding
import app.ixretro.presentation.binding.TimerHeaderBinding
import app.ixretro.presentation.binding.VideoViewBinding
import app.di.providers.GlideAccessor as GlideApp
import app.ixretro.presentation.widget.complexbody.vo.ComplexBodyItem
import app.alerts.consumers.isWebUrl
import app.alerts.consumers.throttledClicks as onClick
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.time.format.DateTimeFormatter
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime

/**
 * callType is fixed from the XML attribute at construction, and both bubble styling and media
 * padding depend on it. The listener setters may be called before or after binding, because every
 * handler reads the listener fields only when the event fires.
 */
class ComplexBody @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks raised by the bound layouts; each is called through a nullable reference, so
     * events are dropped while no listener is set.
     */
    interface Listener {
        fun onQuotedContentClick()
        fun onProgressClick()
        /**
         * error is true once loading has given up after its retry and false after a successful
         * load; clicks while the image is still loading are not reported.
         */
        fun onImageClick(error: Boolean)
        fun onTemplateActionClick()
        fun onRedEnvelopeClick()
    }

    /**
     * Resolved from the callType XML attribute by ordinal, so the order of these constants must
     * match the integer values used in layouts.
     */
    enum class CallType {
        INCOMING,
        OUTGOING
    }

    /**
     * Identifies which layout is currently inflated; IMAGE and VIDEO also receive the media side
     * padding.
     */
    enum class BodyType {
        TEXT,
        IMAGE,
        VIDEO,
        TEMPLATE,
        RED_ENVELOPE
    }

    /**
     * Receives onDown and onDoubleTap forwarded from the text body's gesture detector.
     */
    private var gestureListener: GestureDetector.SimpleOnGestureListener? = null
    private var clickListener: Listener? = null
    /**
     * Assigned in init before any bind can run, so later reads never hit an uninitialised
     * lateinit.
     */
    private lateinit var callType: CallType

    private var bodyType: BodyType? = null
    /**
     * The layout inflated for the current bodyType; each bind casts it to its own binding type and
     * skips the content update when the cast fails.
     */
    private var binding: ViewBinding? = null

    val currentBodyType: BodyType?
        get() = bodyType

    /**
     * Used only to print the red envelope end time with minute precision.
     */
    private val timeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")

    init {
        // Falls back to INCOMING (ordinal 0) when the attribute is absent; first throws
        // NoSuchElementException for any integer that matches no CallType ordinal.
        context.obtainStyledAttributes(attrs, R.styleable.ComplexBody).apply {
            val callTypeOrdinal = getInt(R.styleable.ComplexBody_callType, CallType.INCOMING.ordinal)
            callType = CallType.values().first {
                it.ordinal == callTypeOrdinal
            }
            // bodyType is still null here, so this only zeroes the side padding and keeps top and
            // bottom as they are.
            applyPadding(callType, bodyType)
            // The TypedArray must be recycled after all reads; nothing reads it afterwards.
            recycle()
        }
    }

    fun setOnClickListener(onClickListener: Listener) {
        this.clickListener = onClickListener
    }

    fun setOnGestureListener(onGestureListener: GestureDetector.SimpleOnGestureListener) {
        this.gestureListener = onGestureListener
    }

    /**
     * Each supported subtype has its own bind method; any other subtype throws
     * UnsupportedOperationException.
     */
    fun bindItem(bodyItem: ComplexBodyItem) {
        when (bodyItem) {
            is ComplexBodyItem.Text<*> -> this.bindText(bodyItem)
            is ComplexBodyItem.Image -> this.bindImage(bodyItem)
            is ComplexBodyItem.Video -> this.bindVideo(bodyItem)
            is ComplexBodyItem.Template -> this.bindTemplate(bodyItem)
            is ComplexBodyItem.RedEnvelope -> this.bindRedEnvelope(bodyItem)
            else -> throw UnsupportedOperationException()
        }
    }

    /**
     * Returns the view to its empty state. Nulling binding together with bodyType makes the next
     * bindItem inflate a fresh layout instead of casting a stale one.
     */
    fun clear() {
        removeAllViews()
        resetStyle()
        setCurrentBodyType(null)
        binding = null
    }

    private fun setCurrentBodyType(value: BodyType?) {
        // The early return means padding is recomputed only when the type actually changes.
        if (bodyType == value) return
        bodyType = value
        applyPadding(callType, value)
    }

    /**
     * Only horizontal padding changes; the current top and bottom are passed back unchanged.
     * Example: IMAGE with INCOMING gives left = media padding and right = 0, OUTGOING mirrors
     * that, and TEXT, TEMPLATE, RED_ENVELOPE or a null type give zero on both sides.
     */
    private fun applyPadding(callType: CallType?, bodyType: BodyType?) {
        if (callType == null || bodyType == null) {
            setPadding(0, this.paddingTop, 0, this.paddingBottom)
            return
        }
        when (bodyType) {
            BodyType.IMAGE, BodyType.VIDEO -> {
                when (callType) {
                    CallType.INCOMING -> {
                        val sidePadding = context.resources.getDimensionPixelSize(MEDIA_SIDE_PADDING)
                        setPadding(
                            sidePadding,
                            this.paddingTop,
                            0,
                            this.paddingBottom
                        )
                    }
                    CallType.OUTGOING -> {
                        val sidePadding = context.resources.getDimensionPixelSize(MEDIA_SIDE_PADDING)
                        setPadding(
                            0,
                            this.paddingTop,
                            sidePadding,
                            this.paddingBottom
                        )
                    }
                }
            }
            else -> setPadding(0, this.paddingTop, 0, this.paddingBottom)
        }
    }

    /**
     * isBeginning selects the _beginning drawable variant for the given direction.
     */
    private fun getBackgroundRes(isBeginning: Boolean, callType: CallType): Int {
        return when (callType) {
            CallType.INCOMING -> if (isBeginning) R.drawable.bg_bubble_incoming_beginning else R.drawable.bg_bubble_incoming
            CallType.OUTGOING -> if (isBeginning) R.drawable.bg_bubble_outgoing_beginning else R.drawable.bg_bubble_outgoing
        }
    }

    private fun getTintColor(callType: CallType): Int {
        return when (callType) {
            CallType.INCOMING -> R.color.bubble_incoming
            CallType.OUTGOING -> R.color.bubble_outgoing
        }
    }

    /**
     * Shared by the first load and the retry. On retry the same listener instance is passed again,
     * so its retryCount keeps counting across attempts.
     */
    private fun loadImageInto(
        imageBinding: LoadingStateBinding,
        source: Any?,
        listener: RequestListener<Drawable>?
    ) {
        GlideApp.with(context).load(source)
            .placeholder(R.drawable.bg_image_placeholder)
            .transform(
                RoundedCorners(
                    context.resources.getDimensionPixelSize(IMAGE_CORNER_RADIUS)
                )
            )
            .listener(listener)
            .into(imageBinding.startIcon)
    }

    /**
     * Bubble look used by text and template bodies. resetStyle undoes every property set here, and
     * the image, video and red envelope binds call it so they show no bubble.
     */
    private fun applyCallStyle(isBeginning: Boolean, callType: CallType) {
            setBackgroundResource(getBackgroundRes(isBeginning, callType))
            backgroundTintList = ContextCompat.getColorStateList(context, getTintColor(callType))
            elevation = context.resources.getDimension(ELEVATION)
            translationZ = context.resources.getDimension(TRANSLATION_Z)
    }

    private fun resetStyle() {
            // Resource 0 removes the background drawable entirely.
            setBackgroundResource(0)
            setBackgroundTintList(null)
            elevation = 0f
            translationZ = 0f
    }

    /**
     * tintColor receives a colour resource id. On API 23 and up it becomes the ImageView's own
     * foreground; older versions put a ColorDrawable on errorFrame instead, and nothing happens
     * when that view is absent from the layout.
     */
    private fun setPlaceholderForeground(imageBinding: LoadingStateBinding, tintColor: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageBinding.startIcon.foreground = ContextCompat.getDrawable(context, tintColor)
        } else {
            imageBinding.errorFrame?.foreground = ColorDrawable(ContextCompat.getColor(context, tintColor))
        }
    }

    /**
     * Inflates the text layout once per type change; the text and the optional quoted card are
     * refreshed on every call.
     */
    private fun bindText(body: ComplexBodyItem.Text<*>) {
        with(body) {
            val text: CharSequence = body.plainText
            val beginning: Boolean = body.isBeginning
            val quotedBody: ComplexBodyItem? = body.quotedBody
            // Bubble style is reapplied on every bind because isBeginning can differ between items
            // that share this view.
            applyCallStyle(beginning, callType)
            if (this@ComplexBody.bodyType != BodyType.TEXT) {
                this@ComplexBody.setCurrentBodyType(BodyType.TEXT)
                // Removes whatever the previous type inflated before attaching the text layout;
                // the touch handlers are wired once per inflation.
                removeAllViews()
                StubTextBinding.inflate(LayoutInflater.from(context), this@ComplexBody).also {
                    bindStubBinding(it)
                    binding = it
                }
            }
            (binding as? StubTextBinding)?.apply {
                titleText.text = text
                // The stub is made VISIBLE before the lookup so findViewById(stub.inflatedId) can
                // find the inflated summary card; when there is no quote it is hidden instead.
                stub.visibility = if (quotedBody == null) GONE else VISIBLE

                quotedBody?.let {
                    val quoted = it as ComplexBodyItem.IQuoted
                    // The cast throws ClassCastException if quotedBody is not an IQuoted.
                    bindStub(SummaryCardBinding.bind(root.findViewById(stub.inflatedId)), quoted)
                }
            }
        }
    }

    /**
     * Routes gestures on the text. Long clicks go to this view's performLongClick so the outer
     * long-click handling applies, and onDown and onDoubleTap are passed on to gestureListener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindStubBinding(textBinding: StubTextBinding) {
        textBinding.titleText.also {
            // Lets ancestors intercept touches that start on the text again.
            it.parent.requestDisallowInterceptTouchEvent(false)
            it.setOnLongClickListener {
                performLongClick()
                true
            }
            // Set by a long press so the following ACTION_UP is consumed
            var longPressed = false
            val simpleListener = object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent): Boolean {
                    gestureListener?.onDown(e)
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    gestureListener?.onDoubleTap(e)
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    longPressed = true
                }
            }
            // The detector sees every event first. The touch listener returns false except for the
            // ACTION_UP that ends a long press, so the text keeps its own click and long-click
            // handling.
            val detector = GestureDetectorCompat(textBinding.root.context, simpleListener)
            it.setOnTouchListener { _, event ->
                detector.onTouchEvent(event)
                // Consuming that ACTION_UP stops a click from firing after the long press; the
                // flag is reset so the next tap is handled normally.
                if (event.actionMasked == MotionEvent.ACTION_UP && longPressed) {
                    longPressed = false
                    return@setOnTouchListener true
                }
                false
            }
        }
    }

    private fun bindStub(summaryCard: SummaryCardBinding, quotedBody: ComplexBodyItem.IQuoted) {
        summaryCard.root.onClick {
            clickListener?.onQuotedContentClick()
        }
        // The avatar placeholder is also the error image, so a failed avatar load still shows a
        // circle-cropped placeholder.
        GlideApp.with(summaryCard.leftImage)
            .load(quotedBody.authorAvatar)
            .placeholder(R.drawable.ic_avatar_placeholder)
            .error(R.drawable.ic_avatar_placeholder)
            .transform(CircleCrop())
            .into(summaryCard.leftImage)

        summaryCard.textTwo.text = quotedBody.authorName

        // Every branch that returns sets the same fields (cardGroup, inner summaryCard and
        // rightImage visibility, plus textThree), so a reused card keeps no leftovers from an
        // earlier quote.
        when (quotedBody) {
            is ComplexBodyItem.QuotedImage -> {
                summaryCard.apply {
                    cardGroup.visibility = VISIBLE
                    this.summaryCard.visibility = GONE
                    textThree.setText(R.string.quoted_image)
                    rightImage.visibility = VISIBLE
                    GlideApp.with(rightImage).load(quotedBody.source).into(rightImage)
                }
            }
            is ComplexBodyItem.QuotedText -> {
                summaryCard.apply {
                    cardGroup.visibility = VISIBLE
                    this.summaryCard.visibility = GONE
                    textThree.text = quotedBody.text
                    rightImage.visibility = GONE
                    // Clearing the Glide request stops a load started for an earlier quoted image
                    // from landing in the hidden view.
                    GlideApp.with(rightImage).clear(rightImage)
                }
            }
            is ComplexBodyItem.QuotedTemplate -> {
                summaryCard.apply {
                    cardGroup.visibility = VISIBLE
                    this.summaryCard.visibility = VISIBLE
                    textFour.setText(R.string.quoted_template)
                    textFive.text = quotedBody.name
                    // Parts are null only when this view has no children. filterNotNull drops
                    // those parts and joins the rest with "-"; for example, the formatted period,
                    // bet type "A" and option "B" give "<period>-A-B".
                    textThree.text = arrayOf(
                        if (childCount == 0) null else context.getString(R.string.period_number, quotedBody.periodNumber),
                        if (childCount == 0) null else quotedBody.betType,
                        if (childCount == 0) null else quotedBody.optionText,
                    ).filterNotNull().joinToString("-")
                    rightImage.visibility = GONE
                    GlideApp.with(rightImage).clear(rightImage)
                }
            }
            is ComplexBodyItem.QuotedVideo -> {
                TODO("not implement binding a video content yet.")
            }
            is ComplexBodyItem.QuotedNotExist -> {
                // The whole card group is hidden and textThree shows the reminder in its place.
                summaryCard.apply {
                    cardGroup.visibility = GONE
                    this.summaryCard.visibility = GONE
                    textThree.setText(quotedBody.reminder)
                    rightImage.visibility = GONE
                    GlideApp.with(rightImage).clear(rightImage)
                }
            }
        }
    }

    /**
     * Inflates the image layout once per type change. Each call then restarts the load with retry,
     * the loading frame for web sources and the upload progress animation.
     */
    private fun bindImage(body: ComplexBodyItem.Image) {
        with(body) {
            this.apply {
                val source: Any? = sourceRef
                val progress = isVisibleProgress()

                if (this@ComplexBody.bodyType != BodyType.IMAGE) {
                    this@ComplexBody.setCurrentBodyType(BodyType.IMAGE)
                    // Media has no bubble, so the style is reset. The click handlers are attached
                    // once per inflation.
                    removeAllViews()
                    resetStyle()

                    LoadingStateBinding.inflate(LayoutInflater.from(context), this@ComplexBody).apply {
                        bindStartIconBinding(startIcon)
                        bindProgressBarBinding(progressBar)

                        binding = this
                    }
                }

                (binding as? LoadingStateBinding)?.apply imageBinding@{
                    // retryCount is local to this bind, so each bind allows a fresh retry. With
                    // MAX_RETRY_COUNT = 1, the first failure sees 0 < 1 and retries; the second
                    // sees 1 < 1 and gives up.
                    var retryCount = 0
                    // tag records load state: null while loading, false after success and true
                    // after giving up. bindStartIconBinding reads it on click.
                    startIcon.tag = null
                    val requestListener = object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            startIcon.tag = false
                            // Hides the loading frame shown for web sources once the image
                            // arrives.
                            contentFrame.visibility = GONE
                            // Returning false lets Glide still put the resource into the target.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            val needRetry = retryCount++ < MAX_RETRY_COUNT
                            if (!needRetry) {
                                startIcon.tag = true
                                // Posted so the failure icon and message are set after Glide
                                // returns from this callback rather than inside it.
                                post {
                                    GlideApp.with(this@ComplexBody.context).load(R.drawable.ic_image_load_failed)
                                        .into(closeIcon)
                                    messageView.setText(R.string.image_load_failed)
                                }
                            } else {
                                // The retry is also posted, so the new request starts outside the
                                // failing request's callback.
                                post {
                                    this@ComplexBody.loadImageInto(this@imageBinding, source, this)
                                }
                            }
                            return false
                        }
                    }
                    // Only web URLs show the loading frame with its icon, sized from
                    // LOADING_ICON_SIZE, and the loading message; other sources skip it.
                    if (source?.isWebUrl() == true) {
                        contentFrame.visibility = VISIBLE
                        val iconSize = context.resources.getDimension(LOADING_ICON_SIZE).toInt()
                        GlideApp.with(context)
                            .asBitmap().load(R.drawable.ic_image_loading)
                            .override(iconSize, iconSize)
                            .into(closeIcon)
                        messageView.setText(R.string.image_loading)
                    }
                    loadImageInto(this@imageBinding, source, requestListener)
                    // A wanted progress starts a 0-to-100 animation over 3000 ms only when the bar
                    // is hidden, so rebinding during a run does not restart it.
                    if (progress) {
                        if (progressBar.visibility == GONE) {
                            (0..100)
                                .toList()
                                .toIntArray().apply {
                                    // All 101 integers are passed to ofInt as keyframes; the
                                    // update listener writes each animated Int straight into
                                    // progressBar.progress.
                                    ValueAnimator.ofInt(
                                        *this
                                    ).apply {
                                        interpolator = AccelerateDecelerateInterpolator()
                                        duration = 3000
                                        addListener(object : Animator.AnimatorListener {
                                            override fun onAnimationStart(animator: Animator) {
                                                // The overlay covers the image while the bar runs
                                                // and is set back to transparent when the animation
                                                // ends.
                                                setPlaceholderForeground(
                                                    this@imageBinding,
                                                    R.color.image_progress_overlay
                                                )
                                                progressBar.visibility = VISIBLE
                                                progressBar.progress = 0
                                            }

                                            override fun onAnimationEnd(animator: Animator) {
                                                setPlaceholderForeground(
                                                    this@imageBinding,
                                                    android.R.color.transparent
                                                )
                                                progressBar.visibility = GONE
                                            }

                                            override fun onAnimationCancel(animator: Animator) {
                                            }

                                            override fun onAnimationRepeat(animator: Animator) {
                                            }
                                        })
                                        addUpdateListener {
                                            progressBar.progress = it.animatedValue as Int
                                        }

                                        start()
                                    }
                                }
                        }
                    } else {
                        // When progress is not wanted but the bar is still showing, only the
                        // overlay is cleared; a running animation's onAnimationEnd hides the bar.
                        if (progressBar.visibility == VISIBLE) {
                            setPlaceholderForeground(
                                this@imageBinding, android.R.color.transparent
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A click reports onImageClick only after the load has settled, passing true for failure and
     * false for success, and a null tag (still loading) is ignored. A long press is forwarded to
     * this view's performLongClick.
     */
    private fun bindStartIconBinding(startIcon: ImageView?) {
        startIcon?.let { view ->
            view.onClick {
                val error = view.tag as? Boolean
                if (error == null) {
                    return@onClick
                }
                clickListener?.onImageClick(error)
            }
            view.setOnLongClickListener {
                performLongClick()
                true
            }
        }
    }

    /**
     * Progress bar taps go to onProgressClick whether or not the animation is running.
     */
    private fun bindProgressBarBinding(progressBar: ProgressBar) {
        progressBar.onClick {
            clickListener?.onProgressClick()
        }
    }

    /**
     * Binds a template card. The layout variant is picked from betType when the type changes, and
     * both variants receive the same fields.
     */
    private fun bindTemplate(body: ComplexBodyItem.Template) {
        with(body) {
            this.apply {
                val name: String = name
                val frequency: String = frequency
                val periodNumber: String = periodNumber
                val betType: String = betType
                val optionText: String = optionText
                val optionColor: String = optionColor
                val valueText: String = valueText
                val valueImage: String = valueImage
                val footerText: String? = footerText
                val beginning: Boolean = isBeginning
                applyCallStyle(beginning, callType)
                if (this@ComplexBody.bodyType != BodyType.TEMPLATE) {
                    this@ComplexBody.setCurrentBodyType(BodyType.TEMPLATE)
                    removeAllViews()
                    // betType containing either literal gets the footer layout and anything else
                    // gets the stats layout. The choice is made only on a type change, so later
                    // templates reuse whichever layout was inflated.
                    if (betType.contains("定位") || betType.contains("dw")) {
                        ListItemFooterBinding.inflate(LayoutInflater.from(context), this@ComplexBody)
                            .apply {
                                bindFooterBinding(this)
                                binding = this
                            }
                    } else {
                        ListItemStatsBinding.inflate(LayoutInflater.from(context), this@ComplexBody)
                            .apply {
                                bindStatsBinding(this)
                                binding = this
                            }
                    }
                }
                (binding as? ListItemStatsBinding)?.apply {
                    // Only one of the two casts succeeds, so exactly one of these blocks fills the
                    // views.
                    titleText.text = name
                    subtitleText.text = frequency
                    // The period string resource is formatted with periodNumber as its argument.
                    captionText.text = context.getString(R.string.period_number, periodNumber)
                    badgeText.text = betType

                    // An unparseable optionColor such as "abc" makes Color.parseColor throw
                    // IllegalArgumentException, which runCatching turns into black.
                    countText.setTextColor(
                        runCatching { Color.parseColor(optionColor) }.getOrElse {
                            Color.BLACK
                        }
                    )

                    countText.text = optionText
                    this.valueText.text = valueText

                    GlideApp.with(context).load(valueImage)
                        .placeholder(R.drawable.ic_template_placeholder)
                        .error(R.drawable.ic_template_placeholder)
                        .into(imageView)

                    this.footerText.text = footerText
                }

                (binding as? ListItemFooterBinding)?.apply {
                    titleText.text = name
                    subtitleText.text = frequency
                    captionText.text = context.getString(R.string.period_number, periodNumber)
                    badgeText.text = betType

                    // Same fallback to black as in the stats layout.
                    countText.setTextColor(
                        runCatching { Color.parseColor(optionColor) }.getOrElse {
                            Color.BLACK
                        }
                    )

                    countText.text = optionText
                    this.valueText.text = valueText

                    GlideApp.with(context).load(valueImage)
                        .placeholder(R.drawable.ic_template_placeholder)
                        .error(R.drawable.ic_template_placeholder)
                        .into(imageView)

                    this.footerText.text = footerText
                }
            }
        }
    }

    /**
     * Both template layouts route taps on their layout view to onTemplateActionClick.
     */
    private fun bindFooterBinding(footerBinding: ListItemFooterBinding) {
        footerBinding.layout.onClick {
            clickListener?.onTemplateActionClick()
        }
    }

    private fun bindStatsBinding(statsBinding: ListItemStatsBinding) {
        statsBinding.layout.onClick {
            clickListener?.onTemplateActionClick()
        }
    }

    /**
     * Video bodies get no bubble style, and bodyType is set before the layout is inflated. The URI
     * is set again on every bind, even when the layout is reused.
     */
    private fun bindVideo(body: ComplexBodyItem.Video) {
        with(body) {
            if (this@ComplexBody.bodyType != BodyType.VIDEO) {
                removeAllViews()
                resetStyle()
                setCurrentBodyType(BodyType.VIDEO)
                VideoViewBinding.inflate(LayoutInflater.from(context), this@ComplexBody)
                    .apply {
                        binding = this
                    }
            }
            (binding as? VideoViewBinding)?.apply {
                videoView.setVideoURI(uri)
            }
        }
    }

    /**
     * Binds the red envelope header. The click handler is attached once per inflation, and the
     * texts are refreshed from the item on every call.
     */
    private fun bindRedEnvelope(body: ComplexBodyItem.RedEnvelope) {
        with(body) {
            this.apply {
                val type: RedEnvelopeType = type
                val caption: String = caption
                val startedAt: LocalDateTime = startedAt
                val endedAt: LocalDateTime = endedAt

                // The red envelope view is inflated only when the type changes; its content is
                // refreshed on every bind.
                if (this@ComplexBody.bodyType != BodyType.RED_ENVELOPE) {
                    this@ComplexBody.setCurrentBodyType(BodyType.RED_ENVELOPE)
                    removeAllViews()
                    resetStyle()
                    TimerHeaderBinding.inflate(LayoutInflater.from(context), this@ComplexBody)
                        .apply {
                            headerLayout.onClick {
                                clickListener?.onRedEnvelopeClick()
                            }
                            binding = this
                        }
                }
                (binding as? TimerHeaderBinding)?.apply {
                    // Only RedEnvelopeType.RED_ENVELOPE fills the header; other types leave the
                    // views as the previous bind set them.
                    when (type) {
                        RedEnvelopeType.RED_ENVELOPE -> {
                            imageView.let {
                                GlideApp.with(context)
                                    .load(R.drawable.ic_red_envelope)
                                    .into(it)
                            }
                            secondText.text = caption
                            firstText.setText(R.string.red_envelope_title)
                            // The timer is hidden, and thirdText shows the period string with
                            // endedAt formatted by timeFormatter as year-month-day hour:minute.
                            timer.visibility = GONE
                            thirdText.visibility = VISIBLE
                            thirdText.text = context.getString(R.string.red_envelop_period)
                                .format(timeFormatter.format(endedAt.toJavaLocalDateTime()))
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Dimension resource ids, resolved to pixels through context.resources at each use.
     */
    private companion object {
        val MEDIA_SIDE_PADDING = R.dimen.complex_body_media_padding
        val ELEVATION = R.dimen.complex_body_elevation
        val TRANSLATION_Z = R.dimen.complex_body_translation_z
        val IMAGE_CORNER_RADIUS = R.dimen.complex_body_image_radius
        val LOADING_ICON_SIZE = R.dimen.complex_body_loading_icon_size

        /**
         * Number of extra load attempts allowed after the first failure within one bind.
         */
        const val MAX_RETRY_COUNT = 1
    }
}
