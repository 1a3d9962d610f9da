/*
 * Checks HotfixUseCase against a stub server. It reports NoUpdates while no release is published,
 * and HasUpdates with the version and note once a forced, newer release exists. The use case runs
 * on a real VersionRepository whose Retrofit client is built from NetworkModule after the update
 * endpoint property points at the stub.
 */
package app.hotfix.usecase

import android.app.Application
import app.pelbebex.prefs.AppPreferencesImpl
import app.result.Result2
import hotfix.env.Environment2
import hotfix.network.NetworkModule
import hotfix.version.VersionRepository
import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.ChatServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotfixUseCaseTest {
    /**
     * Started when the test instance is built, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = ChatServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun forcedUpdateCheckReportsTheNewerReleaseAndNothingWithoutOne() = runBlocking {
        // Set before the network objects below are created.
        System.setProperty("app.endpoint.update", server.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        // The forced-update deadline has passed, as when the splash screen checks.
        AppPreferencesImpl(context).forceUpdateDeadlineTimestamp = "2020-01-01T00:00:00Z"
        val network = NetworkModule()
        val useCase = HotfixUseCase(
            VersionRepository(network.createApiService(network.createRetrofit(Optional.empty()))), context, Dispatchers.IO
        )
        // The values CheckUpdatesManager.parameters() sends
        val parameters = HotfixUseCase.Parameters(
            "BUSINESS_ID_PLACEHOLDER", "APPLICATION_ID_PLACEHOLDER", "app.example.android", "1.4.0", Environment2.Prod
        )

        // first() takes only the first emission of the result flow.
        assertEquals(Result2.Success(HotfixUseCase.UpdateStatus.NoUpdates), useCase(parameters).first())

        // 1.5.0 is newer than the 1.4.0 that the parameters report as installed.
        server.publishRelease("1.5.0", "fixes", byteArrayOf(1, 2, 3), force = true)
        // The casts fail the test if the result is not a Success carrying HasUpdates.
        val update = (useCase(parameters).first() as Result2.Success).data as HotfixUseCase.UpdateStatus.HasUpdates
        assertEquals("1.5.0" to "fixes", update.version to update.releaseNote)
    }
}
