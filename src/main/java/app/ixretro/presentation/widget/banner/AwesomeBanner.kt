/*
 * Banner view that animates its height between zero and a fixed dimension while showing one of
 * three icon-and-message rows, driven by the BannerState LiveData of a view model. Once the view
 * has a view-tree lifecycle owner, either in init or later through AttachListener, it observes the
 * state and passes the styled options value to setOptionsAndDetect. Hidden collapses the banner,
 * Loading hides it at once, and each Visible state expands it and binds its row when the animation
 * starts; Reconnecting also schedules a collapse after the state's duration. viewModel is read
 * when observation begins, so it must be assigned by then.
 */
package app.ixretro.presentation.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewTreeLifecycleOwner
import app.ui.res.AppDrawables
import app.ui.res.AppStrings
import app.ui.res.ColorRes
import app.ui.res.Dimens
import app.shared.core.Styleables
import app.banner.di.AwesomeBannerViewModel
import app.banner.di.BannerState
import app.banner.di.InjectableBannerLayout
import app.ixretro.presentation.binding.IconRowBinding2
import app.di.providers.GlideAccessor

class AwesomeBanner @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
	InjectableBannerLayout(context, attrs, defStyleAttr) {

	lateinit var viewModel: AwesomeBannerViewModel

	private val binding = IconRowBinding2.inflateInto(LayoutInflater.from(context), this)

	@Dimension
	private val expandedHeight = context.resources.getDimensionPixelSize(Dimens.bannerHeight)

	// Lazy, so one observer and one collapseTask exist per banner, which lets removeCallbacks
	// cancel a collapse posted earlier.
	private val displayStateObserver: Observer<BannerState> by lazy {
		val handler = this
		val collapseTask = Runnable { collapse(handler) }
		object : Observer<BannerState> {
			override fun onChanged(displayState: BannerState?) {
				// Each new state first cancels a pending delayed collapse from Reconnecting, so
				// that collapse cannot hide a newer state.
				this@AwesomeBanner.removeCallbacks(collapseTask)
				if (displayState == BannerState.Hidden) {
					collapse(this@AwesomeBanner)
				} else if (displayState == BannerState.Loading) {
					// Loading hides the banner immediately, without animation.
					visibility = GONE
				} else if (displayState is BannerState.Visible) {
					val state = displayState
					if (state == BannerState.Visible.Connected) {
						// Connected shows the empty row, Disconnected the loading row and
						// Reconnecting the done row.
						expand(this@AwesomeBanner) { bindEmptyState(binding) }
					} else if (state == BannerState.Visible.Disconnected) {
						expand(this@AwesomeBanner) {
							bindLoadingState(binding)
						}
					} else if (state == BannerState.Visible.Reconnecting) {
						expand(this@AwesomeBanner) { bindDoneState(binding) }
						// The done row collapses by itself after the state's durationMillis unless
						// another state arrives first.
						postDelayed(collapseTask, state.durationMillis)
					}
				}
			}
		}
	}

	init {
		// Takes no room until a state arrives to show.
		visibility = GONE
		context.obtainStyledAttributes(attrs, Styleables.ExpandedBanner).apply {
			// The value is 0 when the attribute is absent.
			val option = getInt(Styleables.ExpandedBanner_options, 0)
			recycle()

			if (ViewCompat.isAttachedToWindow(this@AwesomeBanner)) {
				val owner = ViewTreeLifecycleOwner.get(this@AwesomeBanner)
				if (owner != null) {
					viewModel.let { vm ->
						vm.state.observe(owner, displayStateObserver)
						vm.setOptionsAndDetect(option)
					}
				}
			} else {
				// When the view is not yet attached, observation is deferred until the first
				// attach.
				addOnAttachStateChangeListener(AttachListener(this@AwesomeBanner, this@AwesomeBanner, option))
			}
		}
	}

	fun collapse(view: View) {
		// A banner that is already visible has its running animation cleared so the new one starts
		// from the current height; a hidden one is made visible so the animation can run.
		if (view.visibility == VISIBLE) {
			clearAnimation()
		} else {
			view.visibility = VISIBLE
		}
		val va = object : Animation() {
			override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
				if (interpolatedTime == 1f) {
					view.visibility = GONE
				} else {
					// With expandedHeight 120 and interpolatedTime 0.25 this gives 90, and min
					// with the current height means the banner never grows while collapsing; at
					// least 1 keeps it laid out until the last frame sets GONE.
					val flag = (expandedHeight * (1 - interpolatedTime)).toInt().coerceAtLeast(1)
					val viewHeight = view.height
					updateLayoutParams {
						height = Math.min(viewHeight, flag)
					}
				}
			}

		}
		va.duration = 500
		view.startAnimation(va)
	}

	fun expand(view: View, action: () -> Unit) {
		if (view.visibility == VISIBLE) {
			clearAnimation()
		} else {
			view.visibility = VISIBLE
		}
		val va = object : Animation() {
			override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
				// With expandedHeight 120 at time 0.5 this gives 60, and max with the current
				// height means an already taller banner never shrinks while expanding.
				val flag = expandedHeight * interpolatedTime
				val viewHeight = view.height
				updateLayoutParams {
					height = Math
						.max(viewHeight, flag
							.toInt()
							.coerceAtLeast(1))
				}
			}

		}
		va.duration = 500
		// The action runs when the animation starts, so the row content changes before the height
		// grows.
		va.setAnimationListener(ActionAnimationListener(action))
		view.startAnimation(va)
	}

	// The done and empty rows hide the third icon; only the loading row shows it.
	fun bindDoneState(rowBinding: IconRowBinding2) {
		rowBinding.firstIcon.setBackgroundColor(
			ContextCompat.getColor(context, ColorRes.doneBackground)
		)
		rowBinding.secondIcon.let {
			it.setImageResource(AppDrawables.doneIcon)
			it.setColorFilter(ContextCompat.getColor(it.context, ColorRes.doneTint))
		}
		rowBinding.label.let {
			it.setText(AppStrings.doneMessage)
			it.setTextColor(ContextCompat.getColor(it.context, ColorRes.doneText))
		}
		rowBinding.thirdIcon.visibility = GONE
	}

	fun bindEmptyState(rowBinding: IconRowBinding2) {
		rowBinding.firstIcon.setBackgroundColor(
			ContextCompat.getColor(context, ColorRes.emptyBackground)
		)
		rowBinding.secondIcon.let {
			it.setImageResource(AppDrawables.emptyIcon)
			it.setColorFilter(ContextCompat.getColor(it.context, ColorRes.emptyTint))
		}
		rowBinding.label.let {
			it.setText(AppStrings.emptyMessage)
			it.setTextColor(ContextCompat.getColor(it.context, ColorRes.emptyText))
		}
		rowBinding.thirdIcon.visibility = GONE
	}

	fun bindLoadingState(rowBinding: IconRowBinding2) {
		rowBinding.firstIcon.setBackgroundColor(
			ContextCompat.getColor(context, ColorRes.loadingBackground)
		)
		rowBinding.secondIcon.let {
			it.setImageResource(AppDrawables.loadingIcon)
			it.setColorFilter(ContextCompat.getColor(it.context, ColorRes.loadingTint))
		}
		rowBinding.label.let {
			it.setText(AppStrings.loadingMessage)
			it.setTextColor(ContextCompat.getColor(it.context, ColorRes.loadingText))
		}
		rowBinding.thirdIcon.let {
			it.visibility = VISIBLE
			// Loads the loading GIF into the third icon through Glide.
			GlideAccessor.withView(it)
				.asGif()
				.load(AppDrawables.loadingGif)
				.into(it)
		}
	}

	fun setLayoutOptions(layoutOptions: LayoutOptions) {
		viewModel
		layoutOptions.getBannerHeight()
		throw NullPointerException()
	}

	class LayoutOptions internal constructor() {
		@Dimension
		fun getBannerHeight(): Int = throw NullPointerException()
	}

	// Removes itself on the first attach, so each listener registers the observer at most once; if
	// no lifecycle owner is found then, nothing is observed.
	private class AttachListener(
		private val view: View,
		private val banner: AwesomeBanner,
		private val options: Int
	) : View.OnAttachStateChangeListener {
		override fun onViewAttachedToWindow(v: View) {
			view.removeOnAttachStateChangeListener(this)
			ViewTreeLifecycleOwner.get(banner).let {
				if (it != null) {
					banner.viewModel.let { vm ->
						vm.state.observe(it, banner.displayStateObserver)
						vm.setOptionsAndDetect(options)
					}
				}
			}
		}

		override fun onViewDetachedFromWindow(v: View) {
		}

	}

	// Runs the given action only at animation start; repeat and end are ignored.
	private class ActionAnimationListener(
		private val action: (() -> Unit)?
	) : Animation.AnimationListener {
		override fun onAnimationStart(animation: Animation?) {
			action?.invoke()
		}

		override fun onAnimationRepeat(animation: Animation?) {}
		override fun onAnimationEnd(animation: Animation?) {}
	}

}
