/*
 * Hilt entry point on the singleton component that hands the websocket event streams and the
 * websocket client to code that Hilt does not inject.
 */
package app.chat.core.di.entrypoint

import app.net.client.Client
import app.websocket.events.WebSocketEvents
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
public interface AppEntryPoint {
    public fun repository(): WebSocketEvents
    public fun ocean(): Client
}
