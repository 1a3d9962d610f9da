/*
 * Builds a new RegisterShareViewModel on each create call through the assisted-factory interface.
 * It holds no state and does not pass on the SavedStateHandle.
 */
package app.ixretro.di.register.avatar;

import app.ixretro.presentation.ui.entrance.register.RegisterShareViewModel;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

public final class RegisterShareViewModelFactory implements ViewModelAssistedFactory<RegisterShareViewModel> {
    public RegisterShareViewModelFactory() {
    }

    @Override
    public RegisterShareViewModel create(SavedStateHandle handle) {
        return new RegisterShareViewModel();
    }
}
