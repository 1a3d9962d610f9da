package app.di;

import app.chat.core.di.entrypoint.SocketComponent;
import app.chat.core.di.entrypoint.AppEntryPoint;
import l.a.c.a;

/**
 * Component exposing socket and app entry points.
 */
public abstract class BaseSocketComponent implements
        SocketComponent,
        AppEntryPoint,
        a {
}
