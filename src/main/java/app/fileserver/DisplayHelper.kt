/*
 * Converts dp and sp sizes to whole pixels from the system display metrics, and sorts an
 * activity's density into one of five buckets that keep the metrics they came from.
 */
package app.fileserver

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics

object DisplayHelper {
    sealed class ScreenDensity {
        data class HDPI(val displayMetrics: DisplayMetrics) : ScreenDensity()
        data class MDPI(val displayMetrics: DisplayMetrics) : ScreenDensity()
        data class XHDPI(val displayMetrics: DisplayMetrics) : ScreenDensity()
        data class XXHDPI(val displayMetrics: DisplayMetrics) : ScreenDensity()
        data class XXXHDPI(val displayMetrics: DisplayMetrics) : ScreenDensity()
    }

    /**
     * Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at density
     * 2.625 is 26.75, giving 26 px.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    @JvmStatic
    fun spToPx(sp: Float): Int = (sp * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

    /**
     * Checks run from the highest density down, so 2.625 lands in XHDPI and anything under 1.5,
     * such as 1.0, falls to MDPI.
     */
    fun densityFor(metrics: DisplayMetrics): ScreenDensity {
        val density = metrics.density.toDouble()
        return when {
            density >= 4.0 -> ScreenDensity.XXXHDPI(metrics)
            density >= 3.0 && density < 4.0 -> ScreenDensity.XXHDPI(metrics)
            density >= 2.0 -> ScreenDensity.XHDPI(metrics)
            density >= 1.5 && density < 2.0 -> ScreenDensity.HDPI(metrics)
            else -> ScreenDensity.MDPI(metrics)
        }
    }

    @JvmStatic
    fun getScreenDensity(activity: Activity): ScreenDensity = activity.resources.displayMetrics.run { densityFor(this) }
}
