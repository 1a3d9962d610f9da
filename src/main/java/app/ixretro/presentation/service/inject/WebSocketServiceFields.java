/*
 * Static setters that each write one dependency straight into a field of a WebSocketService
 * instance. Each setter overwrites any earlier value and stores null as given. Parameter names do
 * not follow the fields, so the target field is listed for each setter.
 */
package app.ixretro.presentation.service.inject;

import app.ixretro.presentation.service.WebSocketService;

import app.pelbebex.core.domain.chat.ObserveAnnouncementAddedAndRemoveUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupAddedUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupInfoUseCase;
import app.pelbebex.core.domain.chat.ObserveMemberJoinAndLeftUseCase;
import app.pelbebex.core.domain.conversation.AlertFeedbackUseCase;
import app.pelbebex.core.domain.conversation.ObserveNewMessageUseCase;
import app.pelbebex.core.domain.session.WebSocketHealthCheckUseCase;
import app.pelbebex.domain.websocket.WebSocketComponentHolder;
import app.pelbebex.domain.websocket.WebSocketMonitor;

public final class WebSocketServiceFields {
  /**
   * Writes the AlertFeedbackUseCase into announceNewMessageUseCase.
   */
  public static void setGateway(WebSocketService instance, AlertFeedbackUseCase gateway) {
    instance.announceNewMessageUseCase = gateway;
  }

  /**
   * Writes pelbeBexWebSocketComponentManager. The name "presenceTracker" does not match the field.
   */
  public static void setPresenceTracker(WebSocketService instance,
      WebSocketComponentHolder presenceTracker) {
    instance.pelbeBexWebSocketComponentManager = presenceTracker;
  }

  /**
   * Writes the ObserveAnnouncementAddedAndRemoveUseCase into
   * observeAnnouncementAddedAndRemoveUseCase.
   */
  public static void setCallController(WebSocketService instance,
      ObserveAnnouncementAddedAndRemoveUseCase callController) {
    instance.observeAnnouncementAddedAndRemoveUseCase = callController;
  }

  /**
   * Writes the ObserveGroupAddedUseCase into observeGroupAddedUseCase.
   */
  public static void setSignalHandler(WebSocketService instance,
      ObserveGroupAddedUseCase signalHandler) {
    instance.observeGroupAddedUseCase = signalHandler;
  }

  /**
   * Writes the ObserveGroupInfoUseCase into observeGroupInfoUseCase.
   */
  public static void setMessageQueue(WebSocketService instance,
      ObserveGroupInfoUseCase messageQueue) {
    instance.observeGroupInfoUseCase = messageQueue;
  }

  /**
   * Writes the ObserveMemberJoinAndLeftUseCase into observeMemberJoinAndLeftUseCase.
   */
  public static void setTransport(WebSocketService instance,
      ObserveMemberJoinAndLeftUseCase transport) {
    instance.observeMemberJoinAndLeftUseCase = transport;
  }

  /**
   * Writes the ObserveNewMessageUseCase into observeNewMessageUseCase.
   */
  public static void setConnectionMonitor(WebSocketService instance,
      ObserveNewMessageUseCase connectionMonitor) {
    instance.observeNewMessageUseCase = connectionMonitor;
  }

  /**
   * Writes the WebSocketHealthCheckUseCase into webSocketHealthCheckUseCase.
   */
  public static void setSessionStore(WebSocketService instance,
      WebSocketHealthCheckUseCase sessionStore) {
    instance.webSocketHealthCheckUseCase = sessionStore;
  }

  /**
   * Writes the WebSocketMonitor into webSocketMonitor.
   */
  public static void setEventDispatcher(WebSocketService instance,
      WebSocketMonitor eventDispatcher) {
    instance.webSocketMonitor = eventDispatcher;
  }
}
