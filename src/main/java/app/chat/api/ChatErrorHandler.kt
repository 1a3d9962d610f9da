/*
 * Turns thrown network errors and HTTP responses into ChatApiException values carrying a
 * ChatFailure, reading the server's error JSON with Moshi. convertError classifies exceptions by
 * type, while wrapResponse passes a successful body through as Result2.Success and otherwise
 * builds a ConnectionFailure from the request id header, the HTTP code and whatever error details
 * the body yields.
 */
package app.chat.api

import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.dto.response.AppMaintenanceResponse
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.exception.ChatApiException
import app.network.call.ErrorHandler
import app.result.Result2
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import retrofit2.Response
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@OptIn(ExperimentalStdlibApi::class)
class ChatErrorHandler(private val moshi: Moshi) : ErrorHandler {
    override fun convertError(throwable: Throwable): Exception {
        // A Throwable that is not an Exception is wrapped in IllegalStateException, so
        // UnexpectedFailure always holds an Exception.
        val failure: ChatFailure = when (throwable) {
            is UnknownHostException -> ChatFailure.BadNetworkFailure
            is SocketException -> ChatFailure.TimeoutFailure
            is SocketTimeoutException -> ChatFailure.TimeoutFailure
            else -> ChatFailure.UnexpectedFailure(
                exception = throwable as? Exception
                    ?: IllegalStateException(throwable),
            )
        }
        return ChatApiException(errorStatus = failure)
    }

    override fun <T> wrapResponse(response: Response<T>): Result2<T> {
        with(response) {
            if (isSuccessful) return Result2.Success(body()!!)
            // The request id is attached to every failure variant below and is null when the
            // header is absent.
            val requestId = headers()["X-Morse-Request-Id"]
            // With no error body, the elvis fallback at the end yields a ConnectionFailure
            // carrying only the request id and HTTP code.
            val failure: ChatFailure = errorBody()?.let {

                // A response body stream can be read only once, so its text is kept in body and
                // reused by both parsers below.
                val body = errorBody()!!.string()
                try {
                    // A null parse result trips !!, so it falls into the catch just as malformed
                    // JSON does.
                    val data = moshi.adapter<ChatErrorResponse>().fromJson(body)!!

                    ChatFailure.ConnectionFailure(
                        requestId = requestId,
                        httpCode = code(),
                        errorCode = data.errorCode,
                        errorMessage = data.errorMessage
                    )
                } catch (e: Exception) {
                    // When the body is not a ChatErrorResponse, a 500, 502 or 503 is tried as a
                    // maintenance announcement. For example, a 503 whose data holds an
                    // announcement surfaces that text as errorMessage, while a 404 gets no message
                    // at all.
                    if (code() in listOf(500, 502, 503)) {
                        val maintenanceAdapter =
                            moshi.adapter<ChatResponse<AppMaintenanceResponse>>()
                        val announcement =
                            runCatching {
                                maintenanceAdapter.fromJson(
                                    body
                                )!!
                            }.getOrNull()
                        ChatFailure.ConnectionFailure(
                            requestId = requestId,
                            httpCode = code(),
                            errorCode = null,
                            errorMessage = announcement?.data?.announcement
                        )
                    } else {
                        ChatFailure.ConnectionFailure(
                            requestId = requestId,
                            httpCode = code(),
                            errorCode = null,
                            errorMessage = null
                        )
                    }
                }
            } ?: ChatFailure.ConnectionFailure(
                requestId = requestId,
                httpCode = code(),
                errorCode = null,
                errorMessage = null
            )
            return Result2.Error(
                exception = ChatApiException(errorStatus = failure)
            )
        }
    }
}
