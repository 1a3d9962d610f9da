/*
 * Opens ServerUnavailableActivity from its own createIntent with a Maintenance state, then checks
 * the title and description text and what back does.
 */
package app.ixretro.presentation.ui.block

import android.widget.TextView
import app.ixretro.presentation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A 503 opens the maintenance page with the server's reminder; back leaves the app's screens.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ServerUnavailableActivityTest {

    @Test
    fun maintenancePageShowsTheReminderAndBackClosesTheTask() {
        val intent = ServerUnavailableActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            ServerUnavailableActivity.State.Maintenance("Back at 10:00")
        )
        // setup takes the activity through create, start and resume, so its views exist.
        val activity = Robolectric.buildActivity(ServerUnavailableActivity::class.java, intent).setup().get()

        assertEquals(activity.getString(R.string.maintenanceTitle), activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The reminder passed in the state is shown unchanged.
        assertEquals("Back at 10:00", activity.findViewById<TextView>(R.id.tvDescription).text.toString())
        // Back goes through the dispatcher, as a system back would. isFinishing shows that the
        // activity ended itself.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
