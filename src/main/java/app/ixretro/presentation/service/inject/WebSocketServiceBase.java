/*
 * Supplies WebSocketService with its dependencies through Hilt. A ServiceComponentManager is built
 * lazily on first use, and its component is cast to WebSocketServiceInjector. inject() then hands
 * this service to that injector. onCreate runs inject() before the parent's onCreate, so the
 * fields are filled before the base lifecycle work starts.
 */
package app.ixretro.presentation.service.inject;

import androidx.lifecycle.LifecycleService;

import app.ixretro.presentation.service.WebSocketService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * WebSocketService 的 Hilt 注入基类。
 *
 * 负责创建组件管理器（componentManager），并在 onCreate() 中先完成依赖注入，再调用 super.onCreate()。
 */
public abstract class WebSocketServiceBase extends LifecycleService implements GeneratedComponentManager {
  /**
   * Volatile, so a manager written by one thread is seen fully built by threads that read it
   * outside the lock.
   */
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the outer test skips the lock once the manager is set, and the inner
    // test stops a thread that waited on the lock from building a second manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }


  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    WebSocketServiceInjector injector = (WebSocketServiceInjector) generatedComponent();
    UnsafeCasts.unsafeCast(this);
    injector.inject((WebSocketService) this);
  }

  @Override
  public void onCreate() {
    // Injection must come first; code reached from super.onCreate() would otherwise see unset
    // dependency fields.
    inject();
    super.onCreate();
  }
}
