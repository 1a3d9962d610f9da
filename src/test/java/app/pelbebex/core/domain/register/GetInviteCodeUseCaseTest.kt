/*
 * Puts a plain-text clip on the Robolectric clipboard and collects every value
 * GetInviteCodeUseCase emits for it.
 */
package app.pelbebex.core.domain.register

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.result.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Register step 3: an invite code copied to the clipboard reaches the form as one success result.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GetInviteCodeUseCaseTest {

    @Test
    fun aCopiedInviteCodeIsOfferedOnce() {
        val context: Context = RuntimeEnvironment.getApplication()
        val clipboard = context.getSystemService(ClipboardManager::class.java)
        // The clip has a prefix before the code; the expected result keeps only the part after the
        // dash, so mee-XYZ123 becomes XYZ123.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", "mee-XYZ123"))

        // toList collects until the flow completes, so matching a one-element list also proves the
        // flow ends after a single emission; Unconfined keeps it on this thread.
        val results = runBlocking { GetInviteCodeUseCase(Dispatchers.Unconfined, clipboard)(Unit).toList() }

        assertEquals(
            listOf(Result2.Success(GetInviteCodeUseCase.InviteCodeCheckResult(true, "XYZ123"))),
            results
        )
    }
}
