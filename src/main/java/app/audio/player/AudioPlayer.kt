/*
 * Plays a raw audio resource once through a new MediaPlayer that releases itself when playback
 * completes, so callers never hold a player reference.
 */
package app.audio.player

import android.content.Context
import android.media.MediaPlayer

class AudioPlayer(private val context: Context) {

    fun playResource(rawResId: Int) {
        MediaPlayer.create(context, rawResId).apply {
            // Inside apply, this is the new player, so the completion callback frees that same
            // instance.
            setOnCompletionListener {
                releasePlayer(this)
            }
            start()
        }
    }

    fun play(rawResId: Int) {
        playResource(rawResId)
    }

    private fun releasePlayer(mediaPlayer: MediaPlayer) {
        try {
            mediaPlayer.apply {
                reset()
                release()
            }
        } catch (e: Exception) {
            // Ignore
        }
    }
}
