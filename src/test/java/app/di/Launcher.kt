/*
 * Helpers that put users on the stub chat server and start the app's screens under Robolectric,
 * all reaching the app's graph through appComponent. registerUser goes straight through the auth
 * API client, so only the server knows the user, while signUp runs the register use case so the
 * device also keeps the session, then attaches the user to it. launchMain needs that kept session,
 * because it expects the splash to open MainActivity. launchMain and openMain both create a
 * WebSocketService and hand its binder to the shadow application before MainActivity is built, so
 * the activity's bindService connects to that instance.
 */
package app.di

import app.testing.idleMainUntil
import android.content.ComponentName
import android.content.Intent
import app.bratatro.android.App
import app.ixretro.presentation.service.WebSocketService
import app.ixretro.presentation.ui.launcher.SplashActivity
import app.ixretro.presentation.ui.main.MainActivity
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.result.successOrThrow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer

/** The component of the App that Robolectric started. */
val appComponent: AppComponent get() = (RuntimeEnvironment.getApplication() as App).generatedComponent() as AppComponent

/** Registers [phone] (password "secret") on the server, its SMS code checked first as the register screens do; returns its id. */
fun ChatServer.registerUser(phone: String): String = runBlocking {
    // A client is taken from its provider on each call, and each call's result goes through
    // successOrThrow, so a failing step stops the helper at that step.
    val auth = appComponent.authApiClientProvider.get()
    // Sending the code makes the server record it, and lastSmsCode reads it back for the check on
    // the next line.
    auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
    auth.verifyCode(PostVerificationCode("TW", "device", phone, lastSmsCode(phone))).successOrThrow()
    auth.register(PostRegister("TW", phone, "secret", "", "", "device", "", "")).successOrThrow()
    // The id is looked up by phone after registering, and !! fails here if the server holds no
    // user for it.
    userId(phone)!!
}

/** Registers [phone] as the register screens do, so that its session is kept on the device; returns its id. */
fun ChatServer.signUp(phone: String): String = runBlocking {
    val auth = appComponent.authApiClientProvider.get()
    auth.sendVerificationCode(PostVerificationCode("TW", "device", phone)).successOrThrow()
    auth.verifyCode(PostVerificationCode("TW", "device", phone, lastSmsCode(phone))).successOrThrow()
    // Registering through the use case, not the client, is what stores the session on the device;
    // first() waits for the flow's first result only.
    appComponent.registerUseCaseProvider.get()(PostRegister("TW", phone, "secret", "", "", "device", "", "")).first().successOrThrow()
    // The main looper is idled until the cached session carries this phone, and assertTrue fails
    // the helper if it never does, so the attach below never runs before the session is cached.
    assertTrue(idleMainUntil { appComponent.localCacheRepositoryProvider.get().userSession?.phone == phone })
    // as the profile fetch after registering does, once the cache holds the new session
    appComponent.sessionRepositoryProvider.get().attachUserWithSession(userId(phone)!!)
    userId(phone)!!
}

/**
 * Starts the app from its launcher with the kept session: SplashActivity logs in again and opens
 * MainActivity, which binds the real websocket service; returns the resumed MainActivity.
 */
fun launchMain(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // setup() takes the splash through create, start and resume, which starts its check of the
    // kept session.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // The splash starts its next activity only after work on the main looper, so the looper is
    // idled until a started intent is queued.
    assertTrue("the splash opened nothing", idleMainUntil { shadowOf(splash).peekNextStartedActivity() != null })
    // Reading nextStartedActivity takes that intent off the queue; the check below names its
    // target if it is not MainActivity.
    val next = shadowOf(splash).nextStartedActivity
    assertTrue("the splash opened ${next.component}", next.component?.className == MainActivity::class.java.name)
    // The service is created here so that its onBind can give the binder that bindService should
    // deliver.
    val service = Robolectric.buildService(WebSocketService::class.java).create().get()
    // This must come before MainActivity is built on the last line, because binding happens while
    // that activity is set up.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, WebSocketService::class.java), service.onBind(Intent(app, WebSocketService::class.java))
    )
    // Building from the splash's own intent passes along whatever extras the splash put in it.
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}

/** Builds the MainActivity that [intent] (as a screen started it) opens, with the real websocket service bound. */
fun openMain(intent: Intent): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // The intent must target MainActivity; the message names the component it opened instead.
    assertTrue("opened ${intent.component}", intent.component?.className == MainActivity::class.java.name)
    val service = Robolectric.buildService(WebSocketService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, WebSocketService::class.java), service.onBind(Intent(app, WebSocketService::class.java))
    )
    // Binding is set up exactly as in launchMain before the activity is built from the caller's
    // intent.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}
