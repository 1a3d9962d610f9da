/*
 * Uses double-checked locking: the volatile flag is read once without the lock and again inside
 * it, so concurrent first calls inject only once and later calls skip the lock. A subclass that
 * overrides onReceive has to call super, or call inject itself, before it uses injected members.
 */
package app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bratatro.android.jpush.PushHandleReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for PushHandleReceiver: the first onReceive injects the receiver from the application
 * component before the subclass handles the intent.
 */
public abstract class BasePushReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;

  public final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  public void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          // The cast fails unless the application component implements PushInjector.
          ((PushInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .inject(UnsafeCasts.<PushHandleReceiver>unsafeCast(this));
          // The flag is set only after inject returns, so a call that throws leaves it false and
          // the next onReceive tries again.
          injected = true;
        }
      }
    }
  }
}
