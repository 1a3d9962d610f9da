package app.di;

import app.ixretro.presentation.service.inject.WebSocketServiceInjector;
import l.a.b.b.d;
import l.a.c.a;

/**
 * Service-level component that injects the web socket service.
 */
public abstract class BaseServiceComponent implements WebSocketServiceInjector,
        d,
        a {
}
