/*
 * Single-method callback that receives one SocketEvent per call.
 */
package app.pelbebex.event

interface EventListener{
    fun onEvent(event: SocketEvent)
}
