/*
 * Holds four dependency providers and turns them into a new PointRecordViewModel each time create
 * is called. The providers are stored at construction and only read later, so their order must
 * match the order PointRecordViewModel's constructor expects.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt;

import app.ixretro.presentation.ui.main.personal.point.PointRecordViewModel;
import app.ixretro.presentation.ui.main.personal.point.hilt.logtype.TradingLogMapper;
import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.wallet.usecase.GetWalletTradingLogUseCase;

import javax.inject.Provider;
import androidx.lifecycle.SavedStateHandle;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;

/**
 * PointRecordViewModel 的工厂
 */
public final class PointRecordViewModel_Factory implements ViewModelAssistedFactory<PointRecordViewModel> {
    /**
     * Names differ from what each field supplies: repositoryProvider gives ObserveSessionUseCase,
     * accountProvider GetWalletTradingLogUseCase, useCaseProvider TradingLogMapper and
     * settingsProvider AlertViewDelegate.
     */
    public final Provider<ObserveSessionUseCase> repositoryProvider;
    public final Provider<GetWalletTradingLogUseCase> accountProvider;
    public final Provider<TradingLogMapper> useCaseProvider;
    public final Provider<AlertViewDelegate> settingsProvider;

    public PointRecordViewModel_Factory(
            Provider<ObserveSessionUseCase> repositoryProvider,
            Provider<GetWalletTradingLogUseCase> accountProvider,
            Provider<TradingLogMapper> useCaseProvider,
            Provider<AlertViewDelegate> settingsProvider) {

        this.repositoryProvider = repositoryProvider;

        this.accountProvider = accountProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }


    /**
     * Each call builds a new view model and calls get() on every provider again; the
     * SavedStateHandle argument is not passed on.
     */
    @Override
    public PointRecordViewModel create(SavedStateHandle arg0) {
        // get() runs in field declaration order, which is also the view model constructor's
        // parameter order.
        return new PointRecordViewModel(
                repositoryProvider.get(), accountProvider.get(), useCaseProvider.get(), settingsProvider.get()
        );
    }
}
