/*
 * Assigns the LocalCacheRepository argument, named pushHandler, directly to the activity's
 * localCacheRepo field.
 */
package app.ixretro.presentation.ui.push.di;

import app.ixretro.presentation.ui.push.PushHandleActivity;

import app.cache.LocalCacheRepository;

public final class PushHandleActivityInjector {
    public static void injectPushHandler(PushHandleActivity instance,
            LocalCacheRepository pushHandler) {
        instance.localCacheRepo = pushHandler;
    }
}
