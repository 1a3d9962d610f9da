/*
 * Wraps the settings API for two wallet calls: a pass-through fetch of trading logs, and a balance
 * sync that copies the server balance into the locally stored account. Both return Result2, so
 * network errors reach callers as values.
 */
package app.wallet

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.TradingLog
import app.pelbebex.core.data.db.dao.AccountDao
import app.chat.core.di.entrypoint.CoreEntryPoint
import app.pelbebex.core.di.entry.provideEntryPoint
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider
import app.result.Result2

class DefaultWalletRepository(
    networkComponentManager: PelbeBexNetworkComponentProvider,
    private val sessionDao: AccountDao
) {
    private val api by networkComponentManager.provideEntryPoint<CoreEntryPoint>()
    /**
     * A getter, so api.settings() is called again on every use instead of being held in a field.
     */
    private val walletApi get() = api.settings()

    /**
     * Passing null for currency, limit and next id leaves filtering and paging entirely to the
     * server.
     */
    suspend fun fetchTradingLog(): Result2<ChatResponse<TradingLog>> = walletApi.getTradingLogs(
        currency = null,
        limit = null,
        nextId = null,
    )

    suspend fun syncWallet(): Result2<Unit> {
        return when(val result2 = walletApi.getWalletBalance()) {
            is Result2.Success -> {
                val wallet = result2.data.data!!
                // When no account is stored, nothing is written, yet the method still reports
                // success; a null inner data field makes the !! above throw instead.
                sessionDao.getAccount()?.apply {
                    sessionDao.updateEntity(this.copy(balance = wallet.balance))
                }
                Result2.Success(Unit)

            }
            is Result2.Error -> result2
        }
    }
}
