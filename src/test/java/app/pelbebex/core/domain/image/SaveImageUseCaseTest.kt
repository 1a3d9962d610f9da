/*
 * Runs SaveImageUseCase on a plain text file in the app cache and checks the failure it returns.
 */
package app.pelbebex.core.domain.image

import android.content.Context
import app.result.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.util.concurrent.CompletableFuture

// Saving a chat image: a file that is neither JPEG nor PNG is refused, and the use case reports
// that as a Result2.Error to the caller instead of throwing.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SaveImageUseCaseTest {

    @Test
    fun aFileThatIsNotAnImageIsReportedAsError() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The .txt name and text content give the use case nothing it accepts as an image.
        val file = File(context.cacheDir, "note.txt").apply { writeText("not an image") }
        // Dispatchers.Unconfined runs the work on the calling thread, so runBlocking returns only
        // after the use case has finished.
        val useCase = SaveImageUseCase(context, Dispatchers.Unconfined)

        val result = runBlocking {
            // Params takes a supplier of a future; completedFuture hands over the file at once,
            // and the second argument is left null.
            useCase(SaveImageUseCase.Params({ CompletableFuture.completedFuture(file) }, null))
        }

        assertTrue(result is Result2.Error)
        val exception = (result as Result2.Error).exception
        // Both the exception type and the exact message are checked, so changing either wording
        // fails this test.
        assertTrue(exception is IllegalStateException)
        assertEquals("unsupported extension of the image file!!", exception.message)
    }
}
