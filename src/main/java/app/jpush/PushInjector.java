/*
 * The receiver passed in is the BasePushReceiver itself, cast to PushHandleReceiver.
 */
package app.jpush;

import app.bratatro.android.jpush.PushHandleReceiver;

/**
 * Implemented by the application component. BasePushReceiver casts the component to it to fill the
 * receiver's fields.
 */
public interface PushInjector {
  void inject(PushHandleReceiver receiver);
}
