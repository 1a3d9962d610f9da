/*
 * Uses one authenticator in the client both as the 401 handler and, through the interceptor, as
 * the header source.
 */
package app.auth.token

import okhttp3.OkHttpClient

fun OkHttpClient.Builder.withAccessToken(accessTokenStorage: AccessTokenStorage) = this.apply {
    val accessTokenAuthenticator = AccessTokenAuthenticator(accessTokenStorage)
    this.authenticator(accessTokenAuthenticator)
    this.addInterceptor(AccessTokenInterceptor(accessTokenAuthenticator))
}
