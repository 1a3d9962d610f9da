/*
 * Adds the stored token's Authorization header to each outgoing request before it proceeds, while
 * the shared authenticator supplies the token and handles any 401.
 */
package app.auth.token

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AccessTokenInterceptor(private val authenticator: AccessTokenAuthenticator) : Interceptor {

    companion object {
        fun getAuthorizationHeader(request: Request) = request.header("Authorization")

        /**
         * Removing first leaves exactly one Authorization header.
         */
        fun setAuthorization(builder: Request.Builder, authorizationHeader: String) {
            builder.removeHeader("Authorization")
            builder.addHeader("Authorization", authorizationHeader)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val authenticatedRequest = chain.request().newBuilder()
        authenticator.applyStoredToken(authenticatedRequest)
        return chain.proceed(authenticatedRequest.build())
    }
}
