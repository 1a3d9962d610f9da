package app.domain.chat

/**
 * Base class for all socket events.
 *
 * Concrete subclasses are registered by their "event" value in the
 * polymorphic adapter set up in NetworkModule.kt.
 */
public abstract class EventBase {
    public abstract val event: String
}
