/*
 * Models the error body the chat API returns and turns its dotted error string into a typed
 * ErrorCode. When an instance is built without an explicit errorCode, the default parameter calls
 * fromString on error, so the code always follows from the string. The generated adapter relies on
 * this because it never reads errorCode from JSON. ErrorCode is a sealed hierarchy: fixed codes
 * are singleton objects, and the three ParamInvalid kinds are data classes carrying the offending
 * parameter name.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ChatErrorResponse(
    @Json(name = "status")
    val status: Boolean,
    @Json(name = "error")
    val error: String,
    @Json(name = "error_msg")
    val errorMessage: String,
    @Transient
    val errorCode: ErrorCode? = fromString(error)
) {
    sealed class ErrorCode(code: String) : Serializable {

        object Unauthorized : ErrorCode("api.unauthorized")
        object Unknown : ErrorCode("api.unknown")
        object DataExist : ErrorCode("api.data_exist")
        object Forbidden : ErrorCode("api.forbidden")
        object OutdatedVersion : ErrorCode("api.outdated_version")
        object DbUnknown : ErrorCode("api.db.unknown")
        object DataInvalid : ErrorCode("api.data_invalid")

        sealed class ParamInvalid(code: String) : ErrorCode(code) {
            /**
             * Each variant passes its prefix joined to the parameter name, e.g. Body("email")
             * gives "api.body.param_invalid.email", the same shape fromString splits apart.
             */
            data class Body(val parameterName: String) :
                ParamInvalid(listOf("api.body.param_invalid", parameterName).joinToString("."))

            data class Url(val parameterName: String) :
                ParamInvalid(listOf("api.url.param_invalid", parameterName).joinToString("."))

            data class Query(val parameterName: String) :
                ParamInvalid(listOf("api.query.param_invalid", parameterName).joinToString("."))
        }

    }

    companion object {
        /**
         * Returns null for any string matching none of the listed codes, including a two-part code
         * with extra parts: "api.forbidden.x" keeps three parts as "api.forbidden.x" and matches
         * nothing.
         */
        fun fromString(error: String): ErrorCode? {
            // A missing fourth part gives an empty parameter name, and parts after the fourth are
            // dropped, e.g. "api.url.param_invalid.a.b" yields Url("a").
            val errorList = error.split(".")
            // The first three parts name the error; a fourth part, if any, names the invalid parameter.
            return when (errorList.take(3).joinToString(".")) {
                "api.forbidden" -> ErrorCode.Forbidden
                "api.unauthorized" -> ErrorCode.Unauthorized
                "api.unknown" -> ErrorCode.Unknown
                "api.data_exist" -> ErrorCode.DataExist
                "api.db.unknown" -> ErrorCode.DbUnknown
                "api.data_invalid" -> ErrorCode.DataInvalid
                "api.outdated_version" -> ErrorCode.OutdatedVersion
                "api.body.param_invalid" -> ErrorCode.ParamInvalid.Body(
                    parameterName = errorList.getOrNull(3) ?: ""
                )

                "api.url.param_invalid" -> ErrorCode.ParamInvalid.Url(
                    parameterName = errorList.getOrNull(3) ?: ""
                )

                "api.query.param_invalid" -> ErrorCode.ParamInvalid.Query(
                    parameterName = errorList.getOrNull(3) ?: ""
                )

                else -> null
            }
        }
    }


}
