/*
 * States a connection passes through; Connecting carries a retry count and Disconnecting carries a
 * flag for whether to retry.
 */
package app.net.protocol

sealed class ConnectionState {
    object Idle : ConnectionState()
    object Connected : ConnectionState()
    data class Connecting(val retryCount: Int) : ConnectionState()
    object Disconnected : ConnectionState()
    data class Disconnecting(val shouldRetry: Boolean) : ConnectionState()
    object Failed : ConnectionState()
    object Reconnecting : ConnectionState()
}
