/*
 * Supplies the point screen with a balance text and a sorted list of point records, both exposed
 * as read-only LiveData. The balance comes from a session stream collected in viewModelScope from
 * init onward. Records load only when getPointRecord is called: it fetches the trading log, maps
 * each page item to a PointRecordItem and publishes the sorted list.
 */
package app.ixretro.presentation.ui.main.personal.point

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixretro.presentation.util.AlertViewDelegate as ViewInteractionDelegate
import app.pelbebex.core.domain.session.ObserveSessionUseCase
import app.result.Result2
import app.result.dataOrNull
import app.wallet.history.model.PointRecordItem
import app.wallet.usecase.GetWalletTradingLogUseCase
import app.ixretro.presentation.ui.main.personal.point.hilt.logtype.TradingLogMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

@HiltViewModel
class PointRecordViewModel @Inject constructor(
    observeSessionUseCase: ObserveSessionUseCase,
    private val getWalletTradingLogUseCase: GetWalletTradingLogUseCase,
    private val walletLogInfoToPointRecordItemMapper: TradingLogMapper,
    private val viewInteractionDelegate: ViewInteractionDelegate
) : ViewModel() {
    private val pointText = MutableLiveData<String>()
    private val recordList = MutableLiveData<List<PointRecordItem>>()

    val pointLiveData: LiveData<String> get() = pointText
    val recordLiveData: LiveData<List<PointRecordItem>> get() = recordList

    init {
        // Error results are ignored, so the last balance shown stays in place.
        observeSessionUseCase(Unit)
            .onEach { result ->
                when(result) {
                    is Result2.Success -> pointText.value = result.data.balance.orEmpty() //  포인트 최신화
                    is Result2.Error -> Unit
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each call launches a new collection in viewModelScope, which is not tied to the view's
     * lifecycle.
     */
    fun getPointRecord() {
        getWalletTradingLogUseCase(Unit)
            .onStart {
                viewInteractionDelegate.releaseViewModel()
            }
            .catch {
                viewInteractionDelegate.clearViewModel()
            }
            .map { it.dataOrNull() }
            .filterNotNull()
            .onEach { tradingLog ->
                val record = tradingLog.pages.map { pageItem ->
                    walletLogInfoToPointRecordItemMapper.map(pageItem)
                }

                // Example: items with createAt values 1, 3 and 2 are published in the order 3, 2,
                // 1.
                recordList.value = record.sortedByDescending { it.createAt }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }
}
