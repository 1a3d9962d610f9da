/*
 * Declares a component whose builder takes a LifecycleOwner through withConfig before build()
 * returns the SocketComponent.
 */
package app.chat.core.di.entrypoint

import androidx.lifecycle.LifecycleOwner

/**
 * Component built through [SocketComponentBuilder].
 */
public interface SocketComponent {

    public interface SocketComponentBuilder {
        public fun withConfig(config: LifecycleOwner): SocketComponentBuilder
        public fun build(): SocketComponent
    }
}
