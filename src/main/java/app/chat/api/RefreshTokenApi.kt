/*
 * Refreshes the token by posting to the same /v1/login path as AuthApi.login, but it returns a
 * plain Call, so callers can execute it synchronously outside coroutines.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.request.PostRefreshToken
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.api.dto.response.ChatResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {
    @POST("/v1/login")
    fun refreshToken(
        @Body requestBody: PostRefreshToken
    ): Call<ChatResponse<AccessToken>>
}
