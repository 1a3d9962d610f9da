/*
 * Creates AddContactViewModel instances from five injected providers plus the SavedStateHandle
 * given to create, fetching every provider value again on each call.
 */
package app.ixretro.di.friend.add;

import app.ixretro.presentation.ui.main.friend.detail.add.AddContactViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.AddContactUseCase;
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;

import javax.inject.Provider;

public final class AddContactViewModelFactory implements
    ViewModelAssistedFactory<AddContactViewModel> {
  public final Provider<GetUserWithUserIdUseCase> contactRepositoryProvider;

  public final Provider<AddContactUseCase> accountRepositoryProvider;

  public final Provider<AddDirectGroupUseCase> localStoreProvider;

  public final Provider<EditPersonalizedMemberNicknameUseCase> settingsRepositoryProvider;

  public final Provider<AlertViewDelegate> appSchedulersProvider;

  /**
   * Stores the providers as given. None is resolved here, so building the factory fetches nothing
   * and each dependency waits for create.
   */
  public AddContactViewModelFactory(Provider<GetUserWithUserIdUseCase>  contactRepositoryProvider,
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
  public AddContactViewModel create(SavedStateHandle handle) {
    // Arguments must follow the AddContactViewModel constructor order, with the handle last. The
    // handle is passed straight through, so state saved under it reaches the new ViewModel. Each
    // call runs get on all five providers.
    return new AddContactViewModel(contactRepositoryProvider.get(), accountRepositoryProvider.get(), localStoreProvider.get(), settingsRepositoryProvider.get(), appSchedulersProvider.get(), handle);
  }
}
