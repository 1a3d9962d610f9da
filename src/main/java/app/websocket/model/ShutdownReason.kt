/*
 * Pairs a WebSocket close code with its reason text; NORMAL_CLOSURE uses code 1000.
 */
package app.websocket.model

data class ShutdownReason(val code: Int, val reason: String) {

    companion object {
        val NORMAL_CLOSURE = ShutdownReason(1000, "Normal closure")
    }
}
