/*
 * Keeps OkHttp requests authorised with a stored access token and, on a first 401 reply, refreshes
 * that token and replays the request. authenticate checks for a stored refresh token, a 401 code
 * and no prior response. authenticateRequest then either reuses a token another thread already
 * stored or calls the refresh API synchronously and saves the result. Header text is built here
 * and written through AccessTokenInterceptor helpers, so the interceptor and the retry path format
 * Authorization the same way.
 */
package app.auth.token

import app.chat.api.RefreshTokenApi
import app.pelbebex.core.data.api.dto.request.PostRefreshToken
import app.pelbebex.core.data.api.dto.response.AccessToken
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class AccessTokenAuthenticator(private val tokenStorage: AccessTokenStorage) : Authenticator {

    companion object {
        fun createService(baseUrl: String): RefreshTokenApi {
            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()))
                .build()

            return retrofit.create(RefreshTokenApi::class.java)
        }
    }

    /**
     * Built on first use, so storage is read only when the first refresh happens.
     */
    private val service by lazy { createService(tokenStorage.refreshToken) }

    override fun authenticate(route: Route?, response: Response): Request? =
        if (hasAccessToken() && isUnauthorized(response) && isFirstAttempt(response))
            authenticateRequest(response)
        else null

    /**
     * True only when a stored token exists and its refresh token is non-empty; otherwise
     * authenticate returns null and the 401 reaches the caller.
     */
    internal fun hasAccessToken(): Boolean = !tokenStorage.accessToken?.refreshToken.isNullOrEmpty()

    internal fun isUnauthorized(response: Response): Boolean = response.code == 401

    /**
     * Walks the priorResponse chain. A 401 on a request that was itself a retry has one prior
     * response and gives false, so each call is retried at most once.
     */
    internal fun isFirstAttempt(response: Response): Boolean {
        var priorResponse = response.priorResponse
        var priorResponseCount = 0

        while (priorResponse != null) {
            priorResponseCount += 1
            priorResponse = priorResponse.priorResponse
        }

        return priorResponseCount < 1
    }

    /**
     * Serialises concurrent 401s: the first caller refreshes and stores the token, and later
     * callers find the stored header changed and just retry.
     */
    @Synchronized
    private fun authenticateRequest(response: Response): Request? {
        val token = tokenStorage.accessToken

        // The request was sent with another token than the stored one, so the token was
        // already refreshed meanwhile; retry with the stored one instead of refreshing again.
        return if (needsRefresh(response, token)) withAuthorization(response, token)
        else refreshAndRetry(response, token)
    }

    internal fun needsRefresh(response: Response, token: AccessToken?): Boolean {
        val requestAuthorization = response.request.getAuthorizationHeader()
        val tokenAuthorization = token.getAuthorizationHeader()
        return requestAuthorization != null && requestAuthorization != tokenAuthorization
    }

    private fun refreshAndRetry(response: Response, token: AccessToken?): Request =
        withAuthorization(response, refreshToken(token))

    /**
     * Runs the refresh call synchronously on the calling thread. Returns null with no refresh
     * token or an empty body, and saves only a non-null new token.
     */
    internal fun refreshToken(token: AccessToken?): AccessToken? {
        val api = service
        return token?.refreshToken?.let { refreshToken ->
            api.refreshToken(PostRefreshToken(refreshToken, tokenStorage.clientId)).execute()
                .body()
                ?.data
                ?.also { newToken -> tokenStorage.saveAccessToken(newToken) }
        }
    }

    internal fun withAuthorization(response: Response, token: AccessToken?): Request {
        val request = response.request.newBuilder()
        request.setAuthorizationHeader(token)
        return request.build()
    }

    internal fun applyStoredToken(builder: Request.Builder) {
        tokenStorage.accessToken?.apply {
            builder.setAuthorizationHeader(this)
        }
    }

    private fun Request.getAuthorizationHeader() = AccessTokenInterceptor.getAuthorizationHeader(this)

    /**
     * Formats as token type, a space, then the access token, e.g. "Bearer abc".
     */
    private fun AccessToken?.getAuthorizationHeader() = "${this?.tokenType ?: ""} ${this?.accessToken ?: ""}"

    private fun Request.Builder.setAuthorizationHeader(token: AccessToken?) =
        AccessTokenInterceptor.setAuthorization(this, token.getAuthorizationHeader())

}
