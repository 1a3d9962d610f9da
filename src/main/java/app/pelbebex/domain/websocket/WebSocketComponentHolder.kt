/*
 * Holds one SocketComponent at a time, built from the injected builder, and serves it to Hilt
 * entry points via GeneratedComponentManager; configure must run before generatedComponent, which
 * throws while no component is held, and release stops ocean() before dropping it.
 */
package app.pelbebex.domain.websocket

import androidx.lifecycle.LifecycleOwner
import app.chat.core.di.entrypoint.SocketComponent
import app.chat.core.di.entrypoint.EntryPointResolver
import dagger.hilt.internal.GeneratedComponentManager

class WebSocketComponentHolder(
    private val pelbeBexWebSocketComponentBuilder: SocketComponent.SocketComponentBuilder
) : GeneratedComponentManager<SocketComponent> {

    private var component: SocketComponent? = null

    override fun generatedComponent() = component!!

    fun configure(action: Config.Builder.() -> Config) {
        // Stops and clears any current component before a new one replaces it.
        release()
        with(Config.Builder().run(action)) {
            pelbeBexWebSocketComponentBuilder
                .withConfig(lifecycleOwner)
            component = pelbeBexWebSocketComponentBuilder.build()
        }
    }

    fun release() {
        if (component != null) {
            // The entry point resolves through generatedComponent, so stop must run before the
            // reference is cleared.
            EntryPointResolver.resolve(this).ocean().stop()
            component = null
        }
    }

    class Config private constructor(
        val lifecycleOwner: LifecycleOwner,
    ) {

        class Builder {
            private var lifecycleOwner: LifecycleOwner? = null

            fun setLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder = apply {
                this.lifecycleOwner = lifecycleOwner
            }

            /**
             * Throws if setLifecycleOwner was never called.
             */
            fun build() = Config(
                lifecycleOwner = lifecycleOwner!!,
            )
        }
    }
}
