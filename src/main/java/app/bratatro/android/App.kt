/*
 * Sets up app-wide services when the application is created: it points the injected network
 * component at an API endpoint, creates notification channels, starts network-state monitoring and
 * registers lifecycle callbacks, then starts Sentry error reporting and JPush push messaging.
 * onCreate runs preInit, then super.onCreate, then initialize. initialize reads the lateinit
 * injected fields, and reading one before it is set throws UninitializedPropertyAccessException.
 */
package app.bratatro.android

import android.app.NotificationManager
import app.alerts.consumers.FragmentLifecycleRegistrar
import app.di.AppBaseApplication
import app.fileserver.NetworkStateMonitor
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.notification.channels.NotificationChannels
import cn.jpush.android.api.JPushInterface
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.timber.SentryTimberIntegration
import javax.inject.Inject

class App : AppBaseApplication() {

    @Inject
    lateinit var pelbeBexNetworkComponentManager: PelbeBexNetworkComponentProvider

    @Inject
    lateinit var pelbeBexActivityLifecycleCallback: FragmentLifecycleRegistrar

    @Inject
    lateinit var notificationManager: NotificationManager

    /**
     * Fixed Sentry options. The Timber integration sends Timber logs at ERROR and above to Sentry
     * as events and records INFO and above as breadcrumbs.
     */
    private object SentryConfigurator : Sentry.OptionsConfiguration<SentryAndroidOptions> {
        override fun configure(options: SentryAndroidOptions) {
            options.environment = "UNKNOWN"
            options.setTag("build.type", "release")
            options.addIntegration(SentryTimberIntegration(SentryLevel.ERROR, SentryLevel.INFO))
        }
    }

    private object BaseUrlConfigurator : (PelbeBexNetworkComponentProvider.NetworkComponentConfig.Builder) -> PelbeBexNetworkComponentProvider.NetworkComponentConfig {
        override fun invoke(builder: PelbeBexNetworkComponentProvider.NetworkComponentConfig.Builder): PelbeBexNetworkComponentProvider.NetworkComponentConfig {
            // The system property app.endpoint.api takes precedence when set; otherwise the
            // built-in fallback endpoint is used.
            builder.setEndpoint(System.getProperty("app.endpoint.api") ?: "https://api.example")
            return builder.build()
        }

    }

    /**
     * before initialize
     */
    private fun preInit() {}

    /**
     * after initialize
     */
    private fun postInit() {}

    /**
     * The first four steps run outside the try, so an exception there propagates out of onCreate.
     * Any Exception from Sentry, JPush or postInit is swallowed, and a failure in an earlier step
     * of the three skips the later ones.
     */
    private fun initialize() {
        initNetwork()
        NotificationChannels.ensureChannels(this, notificationManager)
        NetworkStateMonitor.init(this)
        pelbeBexActivityLifecycleCallback.registerCallbacks()

        try {
            initSentry()
            initJPush()
            postInit()
        } catch (e: Exception) {

        }
    }

    private fun initJPush() {
        // Debug mode is set before init so it is in force from JPush's first use.
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
    }


    private fun initNetwork() {
        pelbeBexNetworkComponentManager.configure(BaseUrlConfigurator)
    }

    private fun initSentry() {
        SentryAndroid.init(this, SentryConfigurator)
    }

    override fun onCreate() {
        preInit()
        super.onCreate()
        // Runs after super.onCreate and reads the injected fields.
        initialize()
    }
}
