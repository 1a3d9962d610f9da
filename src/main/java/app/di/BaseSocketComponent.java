/*
 * Abstract component type that joins SocketComponent and AppEntryPoint and has no members of its
 * own.
 */
package app.di;

import app.chat.core.di.entrypoint.SocketComponent;
import app.chat.core.di.entrypoint.AppEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class BaseSocketComponent implements
        SocketComponent,
        AppEntryPoint,
        GeneratedComponent {
}
