package app.di;

import android.app.Application;

import app.bratatro.android.App;

import l.a.b.c.d.d;
import l.a.b.c.d.f;
import l.a.b.c.e.a;

/**
 * base class for component initialization
 */
public abstract class AppBaseApplication extends Application implements l.a.c.b {
    /**
     * The component is built inside get(), so AppComponent is only constructed when the holder
     * first asks for it.
     */
    public final d component = new d(new f() {
        @Override
        public Object get() {
            AppComponent.Builder builder = AppComponent.builder();
            builder.setApplicationModule(new a(AppBaseApplication.this));
            return builder.build();
        }
    });

    @Override
    public final Object c() {
        return getComponent().c();
    }

    public final d getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        // Cast requires the application component to implement AppInitListener.
        AppInitListener listener = (AppInitListener) c();
        l.a.c.d.a(this);
        // Injection runs before super.onCreate(), so injected fields are set before base
        // initialization.
        listener.onAppInit((App) this);
        super.onCreate();
    }
}
