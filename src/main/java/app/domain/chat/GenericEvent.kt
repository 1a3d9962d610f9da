package app.domain.chat

/**
 * Generic base class for socket events.
 */
public abstract class GenericEvent<T : Any> : EventBase() {
    public abstract val data: T
}
