/*
 * Declares the single call that fills a PushHandleActivity's fields from its component.
 */
package app.ixretro.presentation.ui.push.di;

import app.ixretro.presentation.ui.push.PushHandleActivity;

public interface PushHandleActivityComponent {
    void injectPushHandleActivity(PushHandleActivity pushHandleActivity);
}
