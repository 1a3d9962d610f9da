/*
 * Creates a phone-number utility and preferences bound to the given Context, returns the
 * NetworkStateMonitor reference, and builds the chat socket config.
 */
package app.di.providers

import android.content.Context
import app.fileserver.NetworkStateMonitor
import app.chat.core.di.module.NetworkModule.WebSocketConfig
import app.pelbebex.prefs.AppPreferences
import app.pelbebex.prefs.AppPreferencesImpl
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class ServiceModule {

    fun provideMediaConfig() = NetworkStateMonitor

    fun providePhoneNumberUtil(context: Context): PhoneNumberUtil =
        PhoneNumberUtil.createInstance(context)

    fun providePelbeBexPreference(
        context: Context
    ): AppPreferences = AppPreferencesImpl(context)

    /**
     * The endpoint is read from the app.endpoint.socket system property and falls back to the
     * built-in default when that property is unset.
     */
    fun provideChatSocketConfig() = WebSocketConfig(System.getProperty("app.endpoint.socket") ?: "wss://socket.example")
}
