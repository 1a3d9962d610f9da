/*
 * Acts as a pass-through screen for tapped push notifications. It records the group as a one-shot
 * event in the local cache, then brings the main screen forward.
 */
package app.ixretro.presentation.ui.push

import android.content.Intent
import android.os.Bundle
import app.cache.LocalCacheRepository
import app.ixretro.presentation.ui.main.MainActivity
import app.ixretro.presentation.ui.push.di.PushHandleActivityBase
import app.result.SingleEvent
import javax.inject.Inject

/**
 * Opened by a tapped push notification (extra "groupId"): hands the group to the chat list, which
 * opens its conversation, and brings the main screen to the front.
 */
class PushHandleActivity : PushHandleActivityBase() {
    @Inject
    lateinit var localCacheRepo: LocalCacheRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before MainActivity starts, so the chat list can consume it once. Without the extra,
        // only the main screen is shown.
        intent.getStringExtra("groupId")?.let { localCacheRepo.viewConversationAction = SingleEvent(it) }
        // CLEAR_TOP with SINGLE_TOP removes any screens above a running MainActivity and reuses
        // that instance instead of creating a new one.
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        // Finishing at once keeps this activity out of the back stack.
        finish()
    }
}
