/*
 * Models how a chat API call can fail as a closed set: an HTTP error with its server details, a
 * bad network, a timeout, or an unexpected exception. Each variant hands a readable message to the
 * base class. The two class variants define value equality over their fields.
 */
package app.chat.api.errors

import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import java.io.Serializable

sealed class ChatFailure(val message: String) : Serializable {
  class ConnectionFailure(
    val requestId: String?,
    val httpCode: Int,
    val errorCode: ChatErrorResponse.ErrorCode?,
    val errorMessage: String?
  ) :
    ChatFailure(formatMessage(requestId, httpCode, errorCode, errorMessage)) {

    init {
      // 4xx codes are client side, everything else server side; the result is not used further.
      val side = if (httpCode in 400..499) ConnectionSide.CLIENT else ConnectionSide.SERVER
      // Building one with a code below 400 throws IllegalStateException, so only error statuses
      // are wrapped.
      check(httpCode >= 400) { "http code seems not a connection error" }
    }

    override fun equals(other: Any?): Boolean {
      return (this === other) || (other is ConnectionFailure && requestId == other.requestId &&
          httpCode == other.httpCode && errorCode == other.errorCode && errorMessage == other.errorMessage)
    }

    override fun hashCode(): Int {
      var result = requestId?.hashCode() ?: 0
      // Fields are folded with multiplier 31 and nulls count as 0. For example, requestId null,
      // httpCode 404 and the rest null gives 404, then 404*31 = 12524, then 12524*31 = 388244.
      result = 31 * result + httpCode
      result = 31 * result + (errorCode?.hashCode() ?: 0)
      result = 31 * result + (errorMessage?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Connection(requestId=$requestId, httpCode=$httpCode, errorCode=$errorCode, errorMessage=$errorMessage)"
    }

    enum class ConnectionSide() {
      CLIENT,
      SERVER
    }

    companion object {

      fun formatMessage(
        requestId: String?,
        httpCode: Int,
        errorCode: ChatErrorResponse.ErrorCode?,
        errorMessage: String?
      ): String {
        // trimIndent strips the shared indent, leaving a brace block with one field per line. Null
        // values print as the text null.
        return """
                { 
                  "requestId": $requestId,
                  "httpCode": $httpCode,
                  "errorCode": "$errorCode",
                  "errorMessage": "$errorMessage"
                }
                """.trimIndent()
      }
    }
  }

  object BadNetworkFailure : ChatFailure("Bad Network")

  object TimeoutFailure : ChatFailure("Timeout")

  class UnexpectedFailure(val exception: Exception) : ChatFailure(exception.toString()) {

    override fun equals(other: Any?): Boolean {
      // Equality defers to the wrapped exception's equals, which Throwable inherits as identity
      // unless a subclass overrides it.
      return (this === other) || (other is UnexpectedFailure && exception == other.exception)
    }

    override fun hashCode(): Int {
      return exception.hashCode()
    }

    override fun toString(): String {
      return "Unexpected(exception=$exception)"
    }
  }
}
