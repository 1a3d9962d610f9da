/*
 * Abstract component type that combines ComponentFactory and CoreEntryPoint and declares nothing
 * itself.
 */
package app.di;

import app.chat.core.di.entrypoint.ComponentFactory;
import app.chat.core.di.entrypoint.CoreEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseCoreComponent implements ComponentFactory, CoreEntryPoint,
        GeneratedComponent {
}
