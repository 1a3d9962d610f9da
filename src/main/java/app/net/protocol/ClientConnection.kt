/*
 * Opens and disconnects, reports a retry delay, and exposes typed incoming messages and state
 * changes as flows.
 */
package app.net.protocol

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

interface ClientConnection {
    fun open()
    fun disconnect()
    fun getRetryDelay(): Long?
    fun <T : Any> receiveAs(type: KClass<out T>): Flow<T>
    fun observeState(): Flow<ConnectionState>
}
