package app.chat.core.di.entrypoint

/**
 * Component built through [ComponentBuilder], which takes two string values.
 */
public interface ComponentFactory {

    /**
     * Each setter returns the builder so calls chain; build() produces the component from the key
     * and value set before it.
     */
    public interface ComponentBuilder {
            public fun withKey(key: String): ComponentBuilder
            public fun withValue(value: String): ComponentBuilder
            public fun build(): ComponentFactory
        }
}
