/*
 * Creates the upload-avatar registration view model from three providers: the application, the
 * alert delegate and the avatar upload use case. They are read in that order and passed straight
 * to the view model's constructor.
 */
package app.ixretro.di.register.avatar;

import android.app.Application;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarViewModel;
import app.ixretro.presentation.util.AlertViewDelegate;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;

import javax.inject.Provider;

/**
 * Builds RegisterUploadAvatarViewModel with a fresh get() from each provider on every create call;
 * the SavedStateHandle is not used.
 */
public final class RegisterUploadAvatarViewModelFactory implements ViewModelAssistedFactory<RegisterUploadAvatarViewModel> {
    /**
     * Held for the factory's lifetime; no provider is read until create runs.
     */
    public final Provider<Application> applicationProvider;

    public final Provider<AlertViewDelegate> alertViewDelegateProvider;

    public final Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider;

    public RegisterUploadAvatarViewModelFactory(Provider<Application> applicationProvider,
            Provider<AlertViewDelegate> alertViewDelegateProvider,
            Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider) {
        this.applicationProvider = applicationProvider;
        this.alertViewDelegateProvider = alertViewDelegateProvider;
        this.uploadAvatarUseCaseProvider = uploadAvatarUseCaseProvider;
    }

    @Override
    public RegisterUploadAvatarViewModel create(SavedStateHandle handle) {
        // Two create calls give two view models; whether they share the same delegate or use case
        // depends on how those providers are scoped.
        return new RegisterUploadAvatarViewModel(
                applicationProvider.get(),
                alertViewDelegateProvider.get(),
                uploadAvatarUseCaseProvider.get());
    }
}
