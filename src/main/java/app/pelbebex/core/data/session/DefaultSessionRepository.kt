/*
 * Keeps the single stored account session in the database, alongside an in-memory login state.
 * createSession refreshes the tokens of the stored account when the same phone signs in again.
 * Otherwise it clears the account, group and profile data and inserts a fresh entity.
 * attachUserWithSession and updateAccessToken later change that stored row, and only when one
 * exists. The LoggedIn/LoggedOut state lives in a BehaviorProcessor that callers set through
 * setSessionState and read either directly or as a Flowable.
 */
package app.pelbebex.core.data.session

import app.util.DateTimeProvider
import app.pelbebex.core.data.api.dto.response.AccessToken
import app.pelbebex.core.data.db.dao.AccountDao
import app.pelbebex.core.data.db.dao.GroupDao
import app.pelbebex.core.data.db.dao.GroupDao2
import app.pelbebex.core.data.db.dao.ProfileDao
import app.chat.entity.SessionEntity
import app.pelbebex.core.data.mapper.SessionEntityMapper
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

class DefaultSessionRepository internal constructor(
    private val sessionDao: AccountDao,
    private val userDao: GroupDao,
    private val groupDao: GroupDao2,
    private val redEnvelopeDao: ProfileDao,
    private val phoneAndAccessTokenToSessionEntityMapper: SessionEntityMapper,
) {

    /**
     * Created with LoggedOut, so it holds a value from construction, and each new subscriber
     * receives the latest state as soon as it subscribes.
     */
    private val sessionState: BehaviorProcessor<SessionState> = BehaviorProcessor.createDefault(SessionState.LoggedOut)

    suspend fun attachUserWithSession(userId: String) {
        // Does nothing when no account is stored; otherwise only userId and updateAt are
        // overwritten.
        sessionDao.getAccount()
            ?.copy(
                userId = userId,
                updateAt = DateTimeProvider.localDateTime()
            )
            ?.let { sessionDao.updateEntity(it) }
    }

    /**
     * Returns when the stored session was last updated if the same phone signs in again,
     * otherwise wipes the local data, stores a new session and returns null.
     */
    suspend fun createSession(
        phone: String,
        accessToken: AccessToken
    ): Instant? {

        val before = sessionDao.getAccount()
        // This is read before any write, so on the same-phone path the old updateAt is returned
        // rather than the one set below.
        var previousUpdateAt = before?.updateAt?.toInstant(DateTimeProvider.timeZone())

        if (before != null && before.phone == phone) {
            // Keeps the stored row and its phone and replaces only the token fields. The expiresIn
            // seconds are added to now, so 3600 gives an expiry one hour ahead, stored as local
            // time in the provider's zone.
            sessionDao.updateEntity(
                before.copy(
                    accessToken = accessToken.accessToken,
                    refreshToken = accessToken.refreshToken,
                    expiresIn = DateTimeProvider.now()
                        .plus(accessToken.expiresIn, DateTimeUnit.SECOND)
                        .toLocalDateTime(DateTimeProvider.timeZone()),
                    tokenType = accessToken.tokenType,
                    updateAt = DateTimeProvider.localDateTime()
                )
            )
            // Suspends 500 ms before returning. The new-session path below suspends twice, for
            // 1000 ms in total.
            delay(500)
        } else {
            // Both a different phone and no stored account at all lead here and make the result
            // null.
            previousUpdateAt = null
            // Account, group and profile data are all cleared before the insert, so the new
            // session starts with no rows left from the previous account.
            sessionDao.clearAccount()
            userDao.clearAll()
            groupDao.clearAll()
            redEnvelopeDao.clearProfiles()
            delay(500)

            sessionDao.insertEntity(
                phoneAndAccessTokenToSessionEntityMapper.buildSessionEntity(
                    SessionEntityMapper.From(
                        phone = phone,
                        accessToken = accessToken
                    )
                )
            )
            delay(500)
        }

        return previousUpdateAt
    }

    /**
     * The !! holds because the processor starts with a value and only onNext is ever called on it
     * here.
     */
    fun getCurrentState(): SessionState = sessionState.value!!

    fun observeSessionEntity(): Flow<SessionEntity?> = sessionDao.observeAccount()

    fun getSessionStatePublisher(): Flowable<SessionState> = sessionState

    suspend fun getStoredSession(): SessionEntity? = sessionDao.getAccount()

    suspend fun updateAccessToken(fresh: AccessToken) {
        // Uses the same token and expiry computation as createSession; nothing is written if no
        // account is stored.
        sessionDao.getAccount()?.let { current ->
            sessionDao.updateEntity(
                current.copy(
                    accessToken = fresh.accessToken,
                    refreshToken = fresh.refreshToken,
                    expiresIn = DateTimeProvider.now()
                        .plus(fresh.expiresIn, DateTimeUnit.SECOND)
                        .toLocalDateTime(DateTimeProvider.timeZone()),
                    tokenType = fresh.tokenType,
                    updateAt = DateTimeProvider.localDateTime()
                )
            )
        }
    }

    fun setSessionState(state: SessionState) {
        // Pushes the state to every subscriber of getSessionStatePublisher and makes it the value
        // that getCurrentState returns.
        sessionState.onNext(state)
    }
}
