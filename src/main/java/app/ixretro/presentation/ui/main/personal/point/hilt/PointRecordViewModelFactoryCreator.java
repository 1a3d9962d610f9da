/*
 * Static entry point that builds a PointRecordViewModel_Factory from four providers, passing them
 * on in the same order without calling get(). Parameter names do not match their types:
 * repositoryProvider, for example, carries ObserveSessionUseCase.
 */
package app.ixretro.presentation.ui.main.personal.point.hilt;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.ixretro.presentation.ui.main.personal.point.hilt.logtype.TradingLogMapper;
import app.wallet.usecase.GetWalletTradingLogUseCase;
import javax.inject.Provider;

/**
 * 创建 PointRecordViewModel_Factory
 */
public final class PointRecordViewModelFactoryCreator {
    public static PointRecordViewModel_Factory newInstance(
            Provider<ObserveSessionUseCase> repositoryProvider,
            Provider<GetWalletTradingLogUseCase> accountProvider,
            Provider<TradingLogMapper> useCaseProvider,
            Provider<AlertViewDelegate> settingsProvider) {
        return new PointRecordViewModel_Factory(
                repositoryProvider, accountProvider, useCaseProvider, settingsProvider
        );
    }
}
