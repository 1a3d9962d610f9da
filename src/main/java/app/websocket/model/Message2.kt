/*
 * Models one WebSocket payload as either text or raw bytes; only Text compares by value.
 */
package app.websocket.model

sealed class Message2 {
    data class Text(val value: String) : Message2()
    class BytesMessage(val value: ByteArray) : Message2()
}
