/*
 * Exception that carries a ChatFailure. Its message is JSON-like text naming the failure's class
 * and giving the failure's message.
 */
package app.pelbebex.core.data.api.exception

import app.chat.api.errors.ChatFailure

@Suppress("MemberVisibilityCanBePrivate")
class ChatApiException(val errorStatus: ChatFailure) : Exception(buildMessage(errorStatus)) {

    companion object {
        /**
         * Runs before the superclass is built, so it relies only on its argument.
         */
        fun buildMessage(errorStatus: ChatFailure): String {
            return """
            {
                "errorStatus": "${errorStatus::class.simpleName},
                "errorStatusMessage": ${errorStatus.message}
            }
            """.trimIndent()
        }
    }
}
