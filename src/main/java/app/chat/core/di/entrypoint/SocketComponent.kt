package app.chat.core.di.entrypoint

import h.q.w

/**
 * Component built through [SocketComponentBuilder].
 */
public interface SocketComponent {

    public interface SocketComponentBuilder {
        /**
         * The config must be set before build() is called.
         */
        public fun withConfig(config: w): SocketComponentBuilder
        public fun build(): SocketComponent
    }
}
