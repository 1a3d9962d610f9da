package app.ixretro.presentation.ui.push.di;

/**
 * Injection entry point for PushHandleActivity, reached by casting the generated component.
 */
public interface PushHandleActivityComponent {
    void injectPushHandleActivity(PushHandleActivity pushHandleActivity);
}
