package app.di;

import app.ixretro.di.main.MainActivityInjector;
import app.ixretro.di.splash.SplashActivityInjector;
import app.ixretro.presentation.ui.entrance.inject.EntranceActivityInjector;
import app.ixretro.presentation.ui.push.di.PushHandleActivityComponent;
import app.ui.common.CommonInjector;

import l.a.b.c.d.i_2;

/**
 * Activity-level component; every implemented injector interface adds methods the generated
 * component must supply.
 */
public abstract class BaseActivityComponent implements EntranceActivityInjector, SplashActivityInjector, MainActivityInjector,
        PushHandleActivityComponent, CommonInjector,
        l.a.b.b.a, l.a.b.c.c.a.a_2, l.a.b.c.d.g_2.a, i_2.b, l.a.c.a {
}
