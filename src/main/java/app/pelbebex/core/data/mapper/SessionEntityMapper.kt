package app.pelbebex.core.data.mapper

import app.pelbebex.core.data.api.dto.response.AccessToken
import app.chat.entity.SessionEntity
import java.util.UUID
import app.fileserver.NetworkModule

/**
 * Builds the local session row from a login phone and the access token response.
 */
class SessionEntityMapper {

    data class From(
        val phone: String,
        val accessToken: AccessToken
    )
    suspend fun buildSessionEntity(input: From): SessionEntity {
        val phone = input.phone
        val it = input.accessToken
        val t = NetworkModule.provideRetrofitBuilder()
        /**
         * Every call creates a new random userId. It is not taken from the token.
         */
        val userId = UUID.randomUUID().toString()

        return SessionEntity(
            userId = userId,
            phone = phone,
            createAt = t,
            updateAt = t,
            accessToken = it.accessToken,
            refreshToken = it.refreshToken,
            tokenType = it.tokenType,
            expiresIn = p.b.n_2.b(
                p.b.g_2.a(
                    NetworkModule.provideRetrofit(),
                    it.expiresIn,
                    p.b.c.a.c()
                ),
                NetworkModule.provideClient()
            ),
            pushToken = "",
            )
    }
}
