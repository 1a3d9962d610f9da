/*
 * Declares the Retrofit endpoints for phone checks, country codes, verification codes,
 * registration, login, account recovery and password reset. Each is a suspend call returning
 * Result2 around either a typed ChatResponse payload or ChatResponseEmpty, so callers branch on
 * the result rather than reading raw responses.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.request.PostAccountRecovery
import app.pelbebex.core.data.api.dto.request.PostLogin
import app.pelbebex.core.data.api.dto.request.PostPhoneCheck
import app.pelbebex.core.data.api.dto.request.PostRegister
import app.pelbebex.core.data.api.dto.request.PostResetPassword
import app.pelbebex.core.data.api.dto.request.PostVerificationCode
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.AccountRecovery
import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.ChatResponseEmpty
import app.pelbebex.core.data.api.dto.response.PhoneCountryCode
import app.result.Result2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {
    @POST("/v1/phone/check")
    suspend fun checkPhone(
        @Body requestBody: PostPhoneCheck
    ): Result2<ChatResponse<Int>>

    @GET("/v1/country")
    suspend fun getCountries(): Result2<ChatResponse<List<PhoneCountryCode>>>

    @GET("/v1/register")
    suspend fun getRegisterStatus(): Result2<ChatResponse<Int>>

    /**
     * Checking a code and sending one take the same PostVerificationCode body and differ only by
     * path.
     */
    @POST("/v1/verification/check")
    suspend fun checkVerificationCode(
        @Body requestBody: PostVerificationCode
    ): Result2<ChatResponseEmpty>

    @POST("/v1/verification")
    suspend fun sendVerificationCode(
        @Body requestBody: PostVerificationCode
    ): Result2<ChatResponseEmpty>

    /**
     * Registration and login both answer with an AccessToken, so either can start a session.
     */
    @POST("/v1/register")
    suspend fun register(
        @Body requestBody: PostRegister
    ): Result2<ChatResponse<AccessToken>>

    /**
     * RefreshTokenApi.refreshToken posts to this same /v1/login path with a different body type.
     */
    @POST("/v1/login")
    suspend fun login(
        @Body requestBody: PostLogin
    ): Result2<ChatResponse<AccessToken>>

    @POST("/v1/recovery")
    suspend fun recoverAccount(
        @Body requestBody: PostAccountRecovery
    ): Result2<ChatResponse<AccountRecovery>>

    /**
     * The caller passes the complete Authorization header value; this is the only endpoint here
     * that takes one explicitly.
     */
    @POST("/v1/users/password/reset")
    suspend fun resetPassword(
        @Header("Authorization") token: String,
        @Body requestBody: PostResetPassword
    ): Result2<ChatResponseEmpty>
}
