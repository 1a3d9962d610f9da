/*
 * WebSocketServiceBase casts its component to this type and passes itself to inject.
 */
package app.ixretro.presentation.service.inject;

import app.ixretro.presentation.service.WebSocketService;

public interface WebSocketServiceInjector {
  void inject(WebSocketService paramWebSocketService);
}
