/*
 * Declares the wallet balance and paged trading-log endpoints for Retrofit, each returning its
 * payload in Result2.
 */
package app.chat.api

import app.pelbebex.core.data.api.dto.response.ChatResponse
import app.pelbebex.core.data.api.dto.response.TradingLog
import app.pelbebex.core.data.api.dto.response.Wallet
import app.result.Result2
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletService {
  @GET("/v1/wallet/balance")
  suspend fun getWalletBalance(): Result2<ChatResponse<Wallet>>

  /**
   * Retrofit leaves out any query parameter whose value is null, so passing all nulls sends the
   * bare path.
   */
  @GET("/v1/wallet/trading-logs")
  suspend fun getTradingLogs(
    @Query("currency") currency: String?,
    @Query("limit") limit: Int?,
    @Query("next_id") nextId: String?
  ): Result2<ChatResponse<TradingLog>>
}
