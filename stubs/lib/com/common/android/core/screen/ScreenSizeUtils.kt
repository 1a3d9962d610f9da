// Stand-in for the screen-size helper of an unpublished common Android library the code imports
// (com.common.android.core.screen): the activity's window width classed as Android's window size
// classes do (compact below 600dp); only the members the code uses.
package com.common.android.core.screen

import android.app.Activity

object ScreenSizeUtils {
    sealed class ScreenSize {
        object Compact : ScreenSize()
        object Regular : ScreenSize()
    }

    fun getScreenSize(activity: Activity): ScreenSize {
        val metrics = activity.resources.displayMetrics
        val widthDp = metrics.widthPixels / metrics.density
        return if (widthDp < 600) ScreenSize.Compact else ScreenSize.Regular
    }
}
