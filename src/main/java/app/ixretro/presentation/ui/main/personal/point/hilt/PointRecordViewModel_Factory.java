package app.ixretro.presentation.ui.main.personal.point.hilt;

import app.ixretro.presentation.ui.main.personal.point.PointRecordViewModel;
import app.ixretro.presentation.ui.main.personal.point.hilt.logtype.TradingLogMapper;
import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.wallet.usecase.GetWalletTradingLogUseCase;

import h.q.l0;

/**
 * PointRecordViewModel 的工厂
 */
public final class PointRecordViewModel_Factory implements h.n.a.b<PointRecordViewModel> {
    /**
     * Field names do not describe the held types; the constructor argument order is what matters
     * and must match PointRecordViewModel's constructor.
     */
    public final n.b.a<ObserveSessionUseCase> repositoryProvider;
    public final n.b.a<GetWalletTradingLogUseCase> accountProvider;
    public final n.b.a<TradingLogMapper> useCaseProvider;
    public final n.b.a<AlertViewDelegate> settingsProvider;

    public PointRecordViewModel_Factory(
            n.b.a<ObserveSessionUseCase> repositoryProvider,
            n.b.a<GetWalletTradingLogUseCase> accountProvider,
            n.b.a<TradingLogMapper> useCaseProvider,
            n.b.a<AlertViewDelegate> settingsProvider) {

        this.repositoryProvider = repositoryProvider;

        this.accountProvider = accountProvider;

        this.useCaseProvider = useCaseProvider;

        this.settingsProvider = settingsProvider;

    }


    /**
     * Each call builds a new view model and calls get() on every provider again; the l0 argument
     * is not passed on.
     */
    @Override
    public PointRecordViewModel a(l0 arg0) {
        return new PointRecordViewModel(
                repositoryProvider.get(), accountProvider.get(), useCaseProvider.get(), settingsProvider.get()
        );
    }
}
