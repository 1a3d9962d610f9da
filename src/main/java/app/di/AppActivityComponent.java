package app.di;

import android.app.Activity;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.hilt.lifecycle.HiltViewModelFactory;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import app.ixretro.di.register.avatar.RegisterShareViewModelFactoryCreator;
import app.ixretro.di.register.avatar.RegisterStep1ViewModelFactoryCreator;
import app.ixretro.di.register.avatar.RegisterStep2ViewModelFactoryCreator;
import app.ixretro.di.register.avatar.RegisterStep3ViewModelFactoryCreator;
import app.ixretro.presentation.ui.entrance.EntranceActivity;
import app.ixretro.presentation.ui.entrance.choosecountry.inject.ChooseCountryCallingCodeViewModelFactoryProvider;
import app.ixretro.presentation.ui.entrance.forgetpassword.inject.ForgetPasswordViewModelFactoryProvider;
import app.ixretro.presentation.ui.entrance.inject.EntranceActivityInjector;
import app.ixretro.presentation.util.AlertViewDelegate;
// personal
import app.ixretro.presentation.ui.main.stock.di.StockViewModelFactoryHolder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

// conversation
import app.chat.dialog.ConversationViewModelFactoryProvider;
// preview
import app.ixretro.chat.multipreview.di.MultiPreviewViewModelFactoryProvider;
import app.ixretro.chat.multipreview.di.PhotoPreviewViewModelFactoryProvider;
// contacts
import app.ixretro.di.friend.add.AddContactViewModelFactoryProvider;
import app.ixretro.presentation.ui.common.dialog.AddFriendViewModelFactoryProvider;
import app.ixretro.presentation.util.AlertViewDelegate;
import setting.di.MemberSettingViewModelFactoryCreator;

/**
 * Activity component (Hilt's {@code ActivityC}). Implements the library side of
 * {@link BaseActivityComponent}; once every injector that class lists compiles, declare
 * {@code extends BaseActivityComponent} instead and add the inject methods.
 * <p>
 * The view model map lives here because the view model factories take activity-bound bindings
 * (the AlertViewDelegate from ManagerFactory.createKickOutManager(activity, ...)); fragments ask
 * their activity's component for it.
 */
final class AppActivityComponent implements ActivityComponent,
        // wire
        EntranceActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        GeneratedComponent {
    final AppComponent app;
    final AppActivityRetainedComponent retained;
    final Activity activity;
    /** What ManagerFactory.createKickOutManager(activity, kickOutUseCase) builds: unscoped, one per view model. */
    final Provider<AlertViewDelegate> alertViewDelegateProvider;

    private AppActivityComponent(AppActivityRetainedComponent retained, Activity activity) {
        this.app = retained.app;
        this.retained = retained;
        this.activity = activity;
        this.alertViewDelegateProvider = () -> new AlertViewDelegate(activity, app.kickOutUseCaseProvider.get());
    }

    /**
     * androidx.hilt's view model map: every ViewModelAssistedFactory under its view model's class
     * name. One line per view model, e.g.
     * {@code .put("app.ixretro.presentation.ui.entrance.login.LoginViewModel", () -> LoginViewModelFactoryCreator.create(
     * <providers in the creator's order, from app.* or this component>))}
     */
    Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories() {
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(7)
                // wire
                .put("app.ixretro.presentation.ui.entrance.choosecountry.ChooseCountryCallingCodeViewModel", () -> ChooseCountryCallingCodeViewModelFactoryProvider.create(
                        alertViewDelegateProvider, app.getSupportPhoneCountryCodeUseCaseProvider, app.saveCountryUseCaseProvider, app.countryInfoProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.entrance.forgetpassword.ForgetPasswordViewModel", () -> ForgetPasswordViewModelFactoryProvider.create(
                        app.getVerifyCodeUseCaseProvider, app.recoveryAccountUseCaseProvider, app.resetPasswordUseCaseProvider, app.appPreferencesProvider,
                        alertViewDelegateProvider, app.phoneNumberUtilProvider, app.fetchUserCountryCodeUseCaseProvider, app.countryInfoProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.entrance.register.RegisterShareViewModel", RegisterShareViewModelFactoryCreator::create)
                .put("app.ixretro.presentation.ui.entrance.register.RegisterStep1ViewModel", () -> RegisterStep1ViewModelFactoryCreator.create(
                        alertViewDelegateProvider, app.appPreferencesProvider, app.isPhoneCanRegisterUseCaseProvider, app.phoneNumberUtilProvider,
                        app.fetchUserCountryCodeUseCaseProvider, app.countryInfoProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.entrance.register.RegisterStep2ViewModel", () -> RegisterStep2ViewModelFactoryCreator.create(
                        alertViewDelegateProvider, app.checkVerifyCodeUseCaseProvider, app.getVerifyCodeUseCaseProvider, app.appPreferencesProvider))
                .put("app.ixretro.presentation.ui.entrance.register.RegisterStep3ViewModel", () -> RegisterStep3ViewModelFactoryCreator.create(
                        alertViewDelegateProvider, app.registerUseCaseProvider, app.getRegisterInfoUseCaseProvider, app.getInviteCodeUseCaseProvider, app.appPreferencesProvider))
                // personal
                .put("app.ixretro.presentation.ui.main.stock.StockViewModel", StockViewModelFactoryHolder::create)
                // contacts
                .put("app.ixretro.presentation.ui.main.chat.add.friend.AddFriendViewModel", () -> AddFriendViewModelFactoryProvider.newInstance(
                        app.fetchMeUseCaseProvider, app.searchContactsUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingViewModel", () -> MemberSettingViewModelFactoryCreator.create(
                        app.observeUserUseCaseProvider, app.updateUserNoteUseCaseProvider, app.editPersonalizedMemberNicknameUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.friend.detail.add.AddContactViewModel", () -> AddContactViewModelFactoryProvider.newInstance(
                        app.getUserWithUserIdUseCaseProvider, app.addContactUseCaseProvider, app.addDirectGroupUseCaseProvider, app.editPersonalizedMemberNicknameUseCaseProvider, alertViewDelegateProvider))
                // conversation
                .put("app.ixretro.presentation.ui.main.chat.conversation.ConversationViewModel", () -> ConversationViewModelFactoryProvider.create(
                        app.observeGroupUseCaseProvider, app.observeTotalGroupUnreadCountUseCaseProvider, app.observeGroupMessageReadUseCaseProvider,
                        app.observeGroupMessagesPagingDataUseCaseProvider, app.observeGroupSpecificMessageUseCaseProvider, app.syncLastViewedMessagesUseCaseProvider,
                        app.getDirectMessageUserIdUseCaseProvider, app.observeDirectUserUseCaseProvider, app.observeUserRoleInGroupUseCaseProvider,
                        app.observeGroupAnnouncementsUseCaseProvider, app.syncGroupMemberUseCaseProvider, app.observeNetworkRecoveredUseCaseProvider,
                        app.observeWebSocketRecoveredUseCaseProvider, app.addContactUseCaseProvider, app.observeQuotableGroupMessageUseCaseProvider,
                        app.unsendGroupMessageUseCaseProvider, app.blockMemberUseCaseProvider, app.sendMessageUseCaseProvider, app.deleteMessageUseCaseProvider,
                        app.setMessageAsGroupAnnouncementUseCaseProvider, app.deleteGroupAnnouncementUseCaseProvider, app.resendMessageUseCaseProvider,
                        app.searchMessageUseCaseProvider, app.saveDraftMessageUseCaseProvider, app.getMessageImageSourceUseCaseProvider,
                        app.setMessageEmojiUseCaseProvider, app.unsetMessageEmojiUseCaseProvider, app.getMessageEmojiUseCaseProvider,
                        app.messageItemMapperProvider, app.chatItemMapperProvider, app.messageReplyMapperProvider, alertViewDelegateProvider,
                        app.appForegroundObserverProvider, app.ioDispatcherProvider, app.mainDispatcherProvider, app.contextProvider,
                        app.initializeGroupUseCaseProvider, app.observeConnectionUseCaseProvider))
                // preview
                .put("app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewViewModel", () -> MultiPreviewViewModelFactoryProvider.create(
                        app.applicationProvider, app.observeGroupImageMessagesUseCaseProvider, app.memberItemMapperProvider, app.getMessageImageSourceUseCaseProvider, app.saveImageUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.multipreview.PhotoPreviewViewModel", () -> PhotoPreviewViewModelFactoryProvider.create(
                        app.getMessageImageSourceUseCaseProvider, app.barcodeUtilProvider))
                .build();
    }

    /** androidx.hilt's default factory for an owner: the map first, SavedStateViewModelFactory for the rest. */
    ViewModelProvider.Factory defaultViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs) {
        return new HiltViewModelFactory(owner, defaultArgs,
                new SavedStateViewModelFactory(app.applicationProvider.get(), owner, defaultArgs), viewModelFactories());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        ComponentActivity owner = (ComponentActivity) activity;
        Bundle defaultArgs = owner.getIntent() != null ? owner.getIntent().getExtras() : null;
        Set<ViewModelProvider.Factory> activityFactory = Collections.singleton(defaultViewModelFactory(owner, defaultArgs));
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(app.applicationProvider.get(),
                Collections.<String>emptySet(), null, activityFactory, Collections.<ViewModelProvider.Factory>emptySet());
    }

    // ---- wire
    @Override
    public void inject(EntranceActivity activity) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new AppFragmentComponent.Builder(this);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        return new AppViewComponent.Builder(this);
    }

    static final class Builder implements ActivityComponentBuilder {
        private final AppActivityRetainedComponent retained;
        private Activity activity;

        Builder(AppActivityRetainedComponent retained) {
            this.retained = retained;
        }

        @Override
        public Builder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new AppActivityComponent(retained, activity);
        }
    }
}
