/*
 * Implements Provider for AddContactViewModelFactory by holding five use-case providers and
 * handing them, still unresolved, to each factory it builds. get and the static newInstance share
 * one construction path, so the argument order is defined in one place.
 */
package app.ixretro.di.friend.add;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.AddContactUseCase;
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

import javax.inject.Provider;

public final class AddContactViewModelFactoryProvider implements Provider<AddContactViewModelFactory> {
  private final Provider<GetUserWithUserIdUseCase> contactRepositoryProvider;

  private final Provider<AddContactUseCase> accountRepositoryProvider;

  private final Provider<AddDirectGroupUseCase> localStoreProvider;

  private final Provider<EditPersonalizedMemberNicknameUseCase> settingsRepositoryProvider;

  private final Provider<AlertViewDelegate> appSchedulersProvider;

  /**
   * Parameter order here matches newInstance and the factory constructor. Every parameter has a
   * distinct type, so swapping two providers fails to compile.
   */
  public AddContactViewModelFactoryProvider(Provider<GetUserWithUserIdUseCase>  contactRepositoryProvider,
      Provider<AddContactUseCase>  accountRepositoryProvider,
      Provider<AddDirectGroupUseCase>  localStoreProvider,
      Provider<EditPersonalizedMemberNicknameUseCase>  settingsRepositoryProvider,
      Provider<AlertViewDelegate> appSchedulersProvider) {
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.localStoreProvider = localStoreProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
  }

  @Override
  public AddContactViewModelFactory get() {
    // Each call returns a fresh AddContactViewModelFactory; callers that want one shared factory
    // must keep the result.
    return newInstance(contactRepositoryProvider, accountRepositoryProvider, localStoreProvider, settingsRepositoryProvider, appSchedulersProvider);
  }

  /**
   * Usable without an instance of this class when a caller already holds the five providers.
   */
  public static AddContactViewModelFactory newInstance(Provider<GetUserWithUserIdUseCase> contactRepositoryProvider, Provider<AddContactUseCase> accountRepositoryProvider, Provider<AddDirectGroupUseCase> localStoreProvider, Provider<EditPersonalizedMemberNicknameUseCase> settingsRepositoryProvider, Provider<AlertViewDelegate> appSchedulersProvider) {
    return new AddContactViewModelFactory(contactRepositoryProvider, accountRepositoryProvider, localStoreProvider, settingsRepositoryProvider, appSchedulersProvider);
  }
}
