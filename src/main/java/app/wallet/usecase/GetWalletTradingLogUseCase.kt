/*
 * Fetches the wallet trading log once and emits it as a single result, passing repository errors
 * through unchanged.
 */
package app.wallet.usecase

import app.pelbebex.core.data.api.dto.response.TradingLog
import app.wallet.DefaultWalletRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.domain.FlowUseCase
import app.result.Result2

class GetWalletTradingLogUseCase(
    private val walletRepository: DefaultWalletRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, TradingLog>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result2<TradingLog>> = flow {
        // On success the nested data field is unwrapped with !!, so a success carrying null data
        // throws inside the flow instead of emitting.
        emit(when (val response = walletRepository.fetchTradingLog()) {
            is Result2.Success -> Result2.Success(response.data.data!!)
            is Result2.Error -> response
        })
    }
}
