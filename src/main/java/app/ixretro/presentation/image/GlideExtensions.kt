package app.ixretro.presentation.image

import android.view.View
import app.di.providers.GlideAccessor

/**
 * Glide requests tied to this view's lifecycle.
 */
fun View.withGlide() = GlideAccessor.withView(this)
