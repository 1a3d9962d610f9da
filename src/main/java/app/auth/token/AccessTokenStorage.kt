/*
 * The authenticator reads the client id and tokens from this contract and writes refreshed tokens
 * back to it.
 */
package app.auth.token

import app.pelbebex.core.data.api.dto.response.AccessToken

interface AccessTokenStorage {

    val clientId: String

    val accessToken: AccessToken?

    val refreshToken: String

    fun saveAccessToken(accessToken: AccessToken?)

}
