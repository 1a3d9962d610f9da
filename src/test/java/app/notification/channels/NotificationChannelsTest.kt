/*
 * Calls NotificationChannels.ensureChannels directly against the Robolectric NotificationManager,
 * then checks the channel count and, by channel id, the importance, sound and vibration of two
 * channels.
 */
package app.notification.channels

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// App start registers one high-importance channel for each sound and vibration pair.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationChannelsTest {

    @Test
    fun startRegistersFourChannelsWithTheirSoundAndVibration() {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)

        NotificationChannels.ensureChannels(context, manager)

        // Four channels in total, one for each sound and vibration pair.
        assertEquals(4, manager.notificationChannels.size)
        val soundAndVibration = manager.getNotificationChannel("channelid.son.von")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, soundAndVibration.importance)
        assertNotNull(soundAndVibration.sound)
        // The first path segment of the sound Uri is raw, as in an android.resource Uri that names
        // a raw resource.
        assertEquals("raw", soundAndVibration.sound.pathSegments[0])
        val silent = manager.getNotificationChannel("channelid.soff.voff")
        // The channel without sound has a null sound Uri.
        assertNull(silent.sound)
        // Android reads this pattern as off and on durations starting with a wait: 300 ms wait,
        // 600 ms buzz, 300 ms pause, 600 ms buzz.
        assertEquals(listOf(300L, 600L, 300L, 600L), soundAndVibration.vibrationPattern.toList())
    }
}
