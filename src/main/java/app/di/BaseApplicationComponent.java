package app.di;

import app.jpush.PushInjector;
import l.a.b.c.d.b.b_2;
import l.a.b.c.d.h_2;
import l.a.c.a;

/**
 * Application component; must implement AppInitListener for AppBaseApplication.onCreate.
 */
public abstract class BaseApplicationComponent implements
        AppInitListener,
        PushInjector,
        b_2,
        h_2.a,
        a {
}
