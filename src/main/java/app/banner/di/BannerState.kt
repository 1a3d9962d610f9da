/*
 * Models the banner states; visible ones carry a display duration in milliseconds, with -1 for
 * Connected and Disconnected.
 */
package app.banner.di

sealed class BannerState {
    sealed class Visible(val durationMillis: Long) : BannerState() {
        object Connected : Visible(-1)
        object Reconnecting : Visible(3000)
        object Disconnected : Visible(-1)
    }

    object Hidden : BannerState()
    object Loading : BannerState()
}
