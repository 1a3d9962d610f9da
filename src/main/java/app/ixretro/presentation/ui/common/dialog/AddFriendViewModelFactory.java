/*
 * Builds AddFriendViewModel instances on request from Hilt's assisted view-model support. It keeps
 * three dependency providers and resolves them only when create is called, passing the results
 * plus the SavedStateHandle to the view-model constructor.
 */
package app.ixretro.presentation.ui.common.dialog;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.user.SearchContactsUseCase;
import app.ixretro.presentation.ui.main.chat.add.friend.AddFriendViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddFriendViewModelFactory implements ViewModelAssistedFactory<AddFriendViewModel> {
  // Supplies the FetchMeUseCase, passed first to the view model.
  public final Provider<FetchMeUseCase> userRepositoryProvider;

  public final Provider<SearchContactsUseCase> friendRepositoryProvider;

  public final Provider<AlertViewDelegate> sessionProvider;

  public AddFriendViewModelFactory(Provider<FetchMeUseCase> userRepositoryProvider,
      Provider<SearchContactsUseCase> friendRepositoryProvider,
      Provider<AlertViewDelegate> sessionProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.friendRepositoryProvider = friendRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AddFriendViewModel create(SavedStateHandle handle) {
    // Argument order must match the constructor: FetchMeUseCase, SearchContactsUseCase,
    // AlertViewDelegate, then the handle. Each create calls get on every provider again.
    return new AddFriendViewModel(userRepositoryProvider.get(), friendRepositoryProvider.get(), sessionProvider.get(), handle);
  }
}
