/*
 * Gives the user sound and vibration feedback for an alert, each controlled by its own stored
 * preference, which is read on every call. execute only forwards the resource id to notifyUser,
 * which callers can also invoke directly. If both settings are off, nothing happens.
 */
package app.pelbebex.core.domain.conversation

import android.annotation.SuppressLint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import app.audio.player.AudioPlayer
import app.domain.CoroutineUseCase
import app.pelbebex.prefs.AppPreferences
import kotlinx.coroutines.CoroutineDispatcher

class AlertFeedbackUseCase(
    private val mediaPlayerManager: AudioPlayer,
    private val vibrator: Vibrator,
    private val pelbeBexPreferenceFeature: AppPreferences,
    coroutineDispatcher: CoroutineDispatcher
) : CoroutineUseCase<Int, Unit>(coroutineDispatcher) {

    override suspend fun execute(parameters: Int) {
        notifyUser(parameters)
    }

    /**
     * This suppresses the lint check for the VIBRATE permission instead of checking it, so the app
     * must declare that permission for vibrate to work.
     */
    @SuppressLint("MissingPermission")
    suspend fun notifyUser(resourceId: Int) {
        val isVoiceSetting = pelbeBexPreferenceFeature.userNotifyVoiceSetting
        val isVibrationSetting = pelbeBexPreferenceFeature.userNotifyVibrationSetting

        if (isVoiceSetting) {
            // The resource id is handed straight to the audio player, so it must be a sound the
            // player can load.
            mediaPlayerManager.play(resourceId)
        }

        if (isVibrationSetting) {
            // Both API branches vibrate for 150 ms.
            val defaultVibrationMill = 150L
            // VibrationEffect exists only from API 26 (O); older devices use the deprecated
            // vibrate call that takes only a duration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        defaultVibrationMill,
                        255
                    )
                )
            } else {
                vibrator.vibrate(defaultVibrationMill)
            }
        }
    }
}
