/*
 * Builds AddDirectGroupViewModel instances for Hilt's assisted view-model support. On each create
 * it resolves its three providers and passes the AlertViewDelegate, ObserveFriendsUseCase and
 * AddDirectGroupUseCase to the constructor. The SavedStateHandle is not forwarded.
 */
package i.b.a.s.d.f.h.adddirectgroup;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddDirectGroupViewModelFactory implements ViewModelAssistedFactory<AddDirectGroupViewModel> {
  // Supplies the AlertViewDelegate, the view model's first constructor argument.
  public final Provider<AlertViewDelegate> sessionProvider;

  public final Provider<ObserveFriendsUseCase> contactRepositoryProvider;

  public final Provider<AddDirectGroupUseCase> chatRepositoryProvider;

  public AddDirectGroupViewModelFactory(Provider<AlertViewDelegate> sessionProvider,
      Provider<ObserveFriendsUseCase> contactRepositoryProvider,
      Provider<AddDirectGroupUseCase> chatRepositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public AddDirectGroupViewModel create(SavedStateHandle handle) {
    // Order must match the constructor: alert delegate, friends use case, then direct-group use
    // case. Each call resolves all three providers again.
    return new AddDirectGroupViewModel(sessionProvider.get(), contactRepositoryProvider.get(), chatRepositoryProvider.get());
  }
}
