/*
 * Runs one wallet sync through the repository when collected and emits its result, unchanged, as
 * the flow's only value.
 */
package app.wallet.usecase

import app.wallet.DefaultWalletRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.domain.FlowUseCase
import app.result.Result2

class SyncWalletUseCase(
    private val walletRepository: DefaultWalletRepository,
    coroutineDispatcher: CoroutineDispatcher,
) : FlowUseCase<Unit, Unit>(coroutineDispatcher) {

    override fun execute(parameters: Unit): Flow<Result2<Unit>> = flow {
        emit(walletRepository.syncWallet())
    }
}
