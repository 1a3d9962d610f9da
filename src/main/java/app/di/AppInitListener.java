/*
 * Callback that AppBaseApplication.onCreate invokes with the App instance.
 */
package app.di;

import app.bratatro.android.App;

/**
 * init listener
 */
public interface AppInitListener {
    void onAppInit(App application);
}
