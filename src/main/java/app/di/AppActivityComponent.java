/*
 * Builds one dependency graph per activity on top of the application graph, which it reaches
 * through the retained component's app field. It offers three services. First, field injection for
 * the shell, push-handling and media picker activities. Second, a view model factory chain:
 * viewModelFactories maps view model class names to factory providers, defaultViewModelFactory
 * wraps that map in a HiltViewModelFactory backed by SavedStateViewModelFactory, and
 * getHiltInternalFactoryFactory hands the result to Hilt. Third, fragment and view component
 * builders that carry this component down. Activity-bound objects such as AlertViewDelegate are
 * made here from the activity given to the Builder.
 */
package app.di;

import app.ixretro.di.group.profile.GroupNameSettingViewModelFactoryCreator;
import report.di.ReportViewModelFactoryCreator;
import app.ixretro.chat.search.checkmore.ChatFriendAndGroupCheckMoreFactoryProvider;
import app.ixretro.friend.detail.groupmember.GroupMemberFactoryProvider;
import app.ixretro.chat.detail.direct.ChatDetailViewModelCreator;
import app.ixretro.chat.detail.group.GroupMemberListViewModelCreator;
import app.ixretro.presentation.ui.main.chat.ChatPageViewModel;
import app.ixretro.di.main.MainActivityInjector;
import app.ixretro.di.splash.SplashActivityInjector;
import app.ixretro.di.splash.SplashViewModelFactory;
import app.ixretro.presentation.ui.push.di.PushHandleActivityComponent;
import app.ixretro.presentation.ui.push.di.PushHandleActivityInjector;
import app.ixretro.presentation.ui.push.PushHandleActivity;
import app.ixretro.presentation.ui.main.MainActivity;
import app.ixretro.presentation.ui.main.MainActivityViewModel;
import app.ixretro.presentation.ui.launcher.SplashActivity;
import app.ixretro.presentation.ui.entrance.login.di.LoginViewModelFactoryCreator;
import app.login.session.SessionHandler;
import java.util.Optional;
import app.di.providers.CheckUpdatesManagerFactory;
import app.di.providers.ManagerFactory;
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
import app.blacklist.adapter.BlacklistViewModelFactoryCreator;
import app.blacklist.dialog.AccountSafeViewModelFactoryProvider;
import app.blacklist.dialog.action.ChangePasswordValidationViewModelFactoryCreator;
import app.blacklist.dialog.action.ChangePasswordViewModelFactoryCreator;
import app.ixretro.di.notify.NotifyViewModelFactoryCreator;
import app.ixretro.di.personal.PersonalViewModelFactoryProvider;
import app.ixretro.di.personal.about.AboutViewModelFactoryProvider;
import app.ixretro.di.register.avatar.RegisterUploadAvatarViewModelFactory;
import app.ixretro.presentation.ui.main.personal.point.hilt.PointRecordViewModelFactoryCreator;
import app.ixretro.presentation.ui.main.personal.previewphoto.hilt.PreviewPhotoViewModelFactoryCreator;
import app.ixretro.presentation.ui.main.personal.profile.hilt.ProfileModifyNicknameViewModelFactoryCreator;
import app.ixretro.presentation.ui.main.personal.profile.hilt.ProfileViewModelFactoryCreator;
import app.ixretro.presentation.ui.main.personal.profile.scan.di.ScanToLoginViewModelFactoryHolder;
import app.ixretro.presentation.ui.main.personal.profile.scan.di.VerifyScanToLoginViewModelFactoryHolder;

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
import setting.di.MemberSettingViewModelFactoryCreator;
// groups
import app.ixretro.di.group.blacklist.GroupBlacklistEditorViewModelFactoryCreator;
import app.ixretro.di.group.blacklist.GroupBlacklistSelectMembersViewModelFactoryCreator;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.hilt.GroupAddMembersViewModelFactoryProvider;
import setting.di.FriendSettingViewModelFactoryCreator;
import app.chat.group.admin.select.adapter.GroupAdminEditorFactoryProvider;
import app.chat.group.admin.select.adapter.GroupAdminRoleSettingsFactoryProvider;
import app.chat.group.admin.select.adapter.GroupAdminSelectMemberFactoryProvider;
import app.chat.group.admin.select.adapter.role.MemberItemFactory;
import app.ixretro.di.group.profile.GroupFunctionSettingsViewModelFactoryCreator;
import app.permission.ui.options.PermissionOptionLoader;
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationAddMembersViewModelFactoryProvider;
import app.ixretro.presentation.ui.main.chat.add.group.adapter.GroupCreationProfileSettingViewModelFactoryProvider;
import i.b.a.s.d.f.h.adddirectgroup.AddDirectGroupViewModelFactoryProvider;
// sheets
import app.emoji.di.EmojiBottomSheetViewModelFactoryProvider;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.result.RedEnvelopeDetailedViewModelFactoryProvider;
// conversation search
import app.ixretro.chat.search.di.ConversationSearchViewModelFactoryProvider;
// group details
import app.ixretro.chat.detail.group.GroupDetailViewModelCreator;
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.mapper.UserRoleToGroupPermissionItemsMapper;
// contacts tab
import app.ixretro.friend.buddylist.BuddyListFactoryProvider;
// media picker
import app.ui.common.CommonInjector;
import com.module.michelangelo.ui.MichelangeloActivity;
import com.module.michelangelo.ui.MichelangeloViewModel;
import app.di.providers.DialogModule;
import app.di.providers.ImageCacheFactory;

/**
 * Activity component (Hilt's {@code ActivityC}): {@link BaseActivityComponent}, with the inject
 * methods of the injectors it lists.
 * <p>
 * The view model map lives here because the view model factories take activity-bound bindings
 * (the AlertViewDelegate from ManagerFactory.createKickOutManager(activity, ...)); fragments ask
 * their activity's component for it.
 */
final class AppActivityComponent extends BaseActivityComponent {
    /**
     * The application graph. Every app provider used below is read from it at the moment a factory
     * or an injection needs it.
     */
    final AppComponent app;
    /**
     * The retained component this one was built from; the app field above is copied from it.
     */
    final AppActivityRetainedComponent retained;
    /**
     * The activity given to the Builder. It is handed to every AlertViewDelegate and to the update
     * manager, and getHiltInternalFactoryFactory requires it to be a ComponentActivity.
     */
    final Activity activity;
    /** What ManagerFactory.createKickOutManager(activity, kickOutUseCase) builds: unscoped, one per view model. */
    final Provider<AlertViewDelegate> alertViewDelegateProvider;

    /**
     * Private, so only this class can build one. In the shown code only Builder.build calls it,
     * after checking that an activity was set.
     */
    private AppActivityComponent(AppActivityRetainedComponent retained, Activity activity) {
        this.app = retained.app;
        this.retained = retained;
        this.activity = activity;
        // Each get() makes a new AlertViewDelegate for this activity, with a kick-out use case
        // fetched from the app graph at that moment, so view models never share one delegate.
        this.alertViewDelegateProvider = () -> new AlertViewDelegate(activity, app.kickOutUseCaseProvider.get());
    }

    /**
     * androidx.hilt's view model map: every ViewModelAssistedFactory under its view model's class
     * name. One line per view model, e.g.
     * {@code .put("app.ixretro.presentation.ui.entrance.login.LoginViewModel", () -> LoginViewModelFactoryCreator.create(
     * <providers in the creator's order, from app.* or this component>))}
     */
    Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactories() {
        // Keys are view model class names and must match them exactly. A mistyped key leaves that
        // view model to the fallback factory. Values are providers, so a view model's factory is
        // made only when that view model is requested. Most entries hand the app providers
        // themselves to a creator class. The MainActivityViewModel, ChatPageViewModel and media
        // picker entries are instead lambdas that take the SavedStateHandle and call get() on each
        // provider when the view model is created. A few providers are written inline, such as
        // MemberItemFactory::new and those making PermissionOptionLoader and
        // UserRoleToGroupPermissionItemsMapper, and each of them makes a new object on every
        // get().
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(20)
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
                .put("app.ixretro.presentation.ui.entrance.register.RegisterUploadAvatarViewModel", () -> new RegisterUploadAvatarViewModelFactory(
                        app.applicationProvider, alertViewDelegateProvider, app.uploadAvatarUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.personal.PersonalViewModel", () -> PersonalViewModelFactoryProvider.newInstance(
                        app.observeUserMeUseCaseProvider, app.observeSessionUseCaseProvider, app.fetchMeUseCaseProvider, app.syncWalletUseCaseProvider,
                        app.getShareInfoUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.profile.ProfileViewModel", () -> ProfileViewModelFactoryCreator.newInstance(
                        app.observeUserMeUseCaseProvider, app.uploadAvatarUseCaseProvider, app.getRegisterInfoUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.previewphoto.PreviewPhotoViewModel", () -> PreviewPhotoViewModelFactoryCreator.newInstance(
                        app.applicationProvider, alertViewDelegateProvider, app.uploadAvatarUseCaseProvider, app.saveImageUseCaseProvider, app.barcodeUtilProvider))
                .put("app.ixretro.presentation.ui.main.personal.profile.ProfileModifyNicknameViewModel", () -> ProfileModifyNicknameViewModelFactoryCreator.newInstance(
                        app.observeUserMeUseCaseProvider, app.modifyNicknameUseCaseProvider, app.fetchMeUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.profile.scan.ScanToLoginViewModel", () -> ScanToLoginViewModelFactoryHolder.create(
                        app.authorizationParserProvider, app.scanLoginQrCodeUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.profile.scan.VerifyScanToLoginViewModel", () -> VerifyScanToLoginViewModelFactoryHolder.create(
                        app.validateLoginQrCodeUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.point.PointRecordViewModel", () -> PointRecordViewModelFactoryCreator.newInstance(
                        app.observeSessionUseCaseProvider, app.getWalletTradingLogUseCaseProvider, app.tradingLogMapperProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.notify.NotifyViewModel", () -> NotifyViewModelFactoryCreator.newInstance(
                        app.updateNotifyUseCaseProvider, alertViewDelegateProvider, app.appPreferencesProvider, app.fetchMeUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.personal.accountsafe.AccountSafeViewModel", () -> AccountSafeViewModelFactoryProvider.newInstance(
                        app.observeUserMeUseCaseProvider, alertViewDelegateProvider, app.logoutUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordValidationViewModel", () -> ChangePasswordValidationViewModelFactoryCreator.newInstance(
                        app.fetchMeUseCaseProvider, app.observeUserMeUseCaseProvider, app.getVerifyCodeUseCaseProvider, app.recoveryAccountUseCaseProvider,
                        app.appPreferencesProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.accountsafe.changepassword.ChangePasswordViewModel", () -> ChangePasswordViewModelFactoryCreator.newInstance(
                        app.observeUserMeUseCaseProvider, app.changePasswordUseCaseProvider, app.resetPasswordUseCaseProvider, app.logoutUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.blacklist.BlacklistViewModel", () -> BlacklistViewModelFactoryCreator.newInstance(
                        app.observeBlacklistUseCaseProvider, app.syncBlacklistUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.personal.about.AboutViewModel", () -> AboutViewModelFactoryProvider.newInstance(
                        app.appPreferencesProvider, alertViewDelegateProvider, app.deleteUserMeUseCaseProvider))
                // contacts
                .put("app.ixretro.presentation.ui.main.chat.add.friend.AddFriendViewModel", () -> AddFriendViewModelFactoryProvider.newInstance(
                        app.fetchMeUseCaseProvider, app.searchContactsUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.setting.MemberSettingViewModel", () -> MemberSettingViewModelFactoryCreator.create(
                        app.observeUserUseCaseProvider, app.updateUserNoteUseCaseProvider, app.editPersonalizedMemberNicknameUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.friend.detail.add.AddContactViewModel", () -> AddContactViewModelFactoryProvider.newInstance(
                        app.getUserWithUserIdUseCaseProvider, app.addContactUseCaseProvider, app.addDirectGroupUseCaseProvider, app.editPersonalizedMemberNicknameUseCaseProvider, alertViewDelegateProvider))
                // shell
                .put("app.ixretro.presentation.ui.main.MainActivityViewModel", () -> handle -> new MainActivityViewModel(
                        app.syncPushNotificationTokenUseCaseProvider.get(), app.syncPersonalizedMemberNicknameUseCaseProvider.get(),
                        app.discardSendingMessagesUseCaseProvider.get(), alertViewDelegateProvider.get(), app.syncGroupsUseCaseProvider.get(),
                        app.observeGroupLeftAndDeletedUseCaseProvider.get(), Optional.of(app.syncPushTokenInteractionProvider.get()), handle))
                .put("app.ixretro.presentation.ui.launcher.SplashViewModel", () -> new SplashViewModelFactory(
                        app.hotfixUseCaseProvider, app.observeSessionUseCaseProvider, app.automaticallyLoginUseCaseProvider, app.downloadMediaUseCaseProvider,
                        app.appPreferencesProvider, app.updateSchedulerProvider, app.downloadManagerProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.entrance.login.LoginViewModel", () -> LoginViewModelFactoryCreator.create(
                        app.phoneNumberUtilProvider, app.loginUseCaseProvider, app.appPreferencesProvider, alertViewDelegateProvider,
                        app.fetchUserCountryCodeUseCaseProvider, app.countryInfoProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.ChatPageViewModel", () -> handle -> new ChatPageViewModel(
                        app.observeGroupsUseCaseProvider.get(), app.syncContactsUseCaseProvider.get(), app.getSearchUserGroupMessageUseCaseProvider.get(),
                        app.updateGroupUseCaseProvider.get(), app.deleteGroupMessageUseCaseProvider.get(), alertViewDelegateProvider.get(),
                        app.addDirectGroupUseCaseProvider.get(), app.groupsToChatItemsMapperProvider.get(), app.chatMenuItemsProviderProvider.get(),
                        app.syncCreateGroupPermissionUseCaseProvider.get(), app.observeCreateGroupPermissionUseCaseProvider.get(),
                        app.observeNetworkRecoveredUseCaseProvider.get(), app.appPreferencesProvider.get(), app.applicationProvider.get()))
                .put("app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreViewModel", () -> ChatFriendAndGroupCheckMoreFactoryProvider.create(
                        alertViewDelegateProvider, app.addDirectGroupUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.friend.detail.GroupMemberViewModel", () -> GroupMemberFactoryProvider.create(
                        app.observeUserUseCaseProvider, app.checkGroupMemberContactableUseCaseProvider, app.addDirectGroupUseCaseProvider,
                        app.observeSessionUseCaseProvider, app.syncUserNoteUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.direct.ChatDetailViewModel", () -> ChatDetailViewModelCreator.create(
                        app.observeSessionUseCaseProvider, app.observeGroupMemberUseCaseProvider, app.syncGroupMemberUseCaseProvider, app.syncUserNoteUseCaseProvider,
                        app.observeGroupUseCaseProvider, app.blockMemberUseCaseProvider, app.unblockMemberUseCaseProvider, app.updateGroupUseCaseProvider,
                        alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.report.ReportViewModel", () -> ReportViewModelFactoryCreator.create(
                        alertViewDelegateProvider, app.reportUserUseCaseProvider, app.reportGroupUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupNameSettingViewModel", () -> GroupNameSettingViewModelFactoryCreator.newInstance(
                        app.updateGroupUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupMemberListViewModel", () -> GroupMemberListViewModelCreator.create(
                        app.observeUserRoleInGroupUseCaseProvider, app.observeGroupExistsMembersAndUserRoleUseCaseProvider, app.removeGroupMembersUseCaseProvider,
                        app.getUserWithUserIdUseCaseProvider, alertViewDelegateProvider, app.syncGroupsUseCaseProvider, app.applicationProvider))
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
                // groups
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.setting.FriendSettingViewModel", () -> FriendSettingViewModelFactoryCreator.create(
                        app.deleteGroupMessageUseCaseProvider, app.blockMemberUseCaseProvider, app.unblockMemberUseCaseProvider, app.getDirectGroupIdUseCaseProvider,
                        alertViewDelegateProvider, app.removeContactUseCaseProvider, app.observeGroupMemberUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.add.GroupAddMembersViewModel", () -> GroupAddMembersViewModelFactoryProvider.create(
                        app.getFriendsToInviteGroupMembersUseCaseProvider, app.inviteGroupMembersUseCaseProvider, alertViewDelegateProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistEditorViewModel", () -> GroupBlacklistEditorViewModelFactoryCreator.newInstance(
                        app.observableGroupBlacklistUserEntitiesUseCaseProvider, app.observeUserRoleInGroupUseCaseProvider, app.removeFromGroupBlacklistUseCaseProvider, alertViewDelegateProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.blacklist.GroupBlacklistSelectMembersViewModel", () -> GroupBlacklistSelectMembersViewModelFactoryCreator.newInstance(
                        app.observableGroupBlacklistCandidateListUseCaseProvider, app.addToGroupBlacklistUseCaseProvider, alertViewDelegateProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminEditorViewModel", () -> GroupAdminEditorFactoryProvider.create(
                        app.observeUserRoleInGroupUseCaseProvider, app.observeGroupAdminsAndOwnerUseCaseProvider, app.removeGroupAdminUseCaseProvider, alertViewDelegateProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminRoleSettingsViewModel", () -> GroupAdminRoleSettingsFactoryProvider.create(
                        app.observeUserRoleInGroupUseCaseProvider, app.getUserRoleAndUserEntityWithUserIdUseCaseProvider, alertViewDelegateProvider,
                        app.updateGroupAdminPermissionsUseCaseProvider, MemberItemFactory::new, app.addToGroupAdminUseCaseProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.admin.GroupAdminSelectMemberViewModel", () -> GroupAdminSelectMemberFactoryProvider.create(
                        app.observableGroupAdminsCandidateListUseCaseProvider, alertViewDelegateProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.profile.GroupFunctionSettingsViewModel", () -> GroupFunctionSettingsViewModelFactoryCreator.newInstance(
                        app.applicationProvider, app.observeGroupMemberRoleUseCaseProvider, () -> new PermissionOptionLoader(app.applicationProvider.get()),
                        app.observeGroupUseCaseProvider, app.updateGroupMemberRoleUseCaseProvider, app.uploadGroupIconUseCaseProvider, alertViewDelegateProvider))
                .put("app.ixretro.presentation.ui.main.chat.add.direct.AddDirectGroupViewModel", () -> AddDirectGroupViewModelFactoryProvider.newInstance(
                        alertViewDelegateProvider, app.observeFriendsUseCaseProvider, app.addDirectGroupUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.chat.add.group.GroupCreationAddMembersViewModel", () -> GroupCreationAddMembersViewModelFactoryProvider.newInstance(
                        app.getOnCreateGroupFriendsUseCaseProvider, app.applicationProvider))
                .put("app.ixretro.presentation.ui.main.chat.add.group.GroupCreationProfileSettingViewModel", () -> GroupCreationProfileSettingViewModelFactoryProvider.newInstance(
                        app.observeSessionUseCaseProvider, app.getUserWithUserIdUseCaseProvider, app.addGroupUseCaseProvider, alertViewDelegateProvider, app.applicationProvider))
                // sheets
                .put("app.ixretro.presentation.widget.bottomsheet.emoji.EmojiBottomSheetViewModel", () -> EmojiBottomSheetViewModelFactoryProvider.create(
                        app.observeMessageEmojisUseCaseProvider, app.emojiBottomSheetItemMapperProvider, app.syncMessageEmojisUseCaseProvider))
                .put("app.ixretro.presentation.widget.bottomsheet.redenvelope.RedEnvelopeDetailedBottomSheetViewModel", () -> RedEnvelopeDetailedViewModelFactoryProvider.create(
                        app.searchMessageUseCaseProvider, app.drawRedEnvelopeUseCaseProvider, app.observeRedEnvelopeUseCaseProvider,
                        app.redEnvelopeSimpleItemMapperProvider, app.redEnvelopeResultMapperProvider, alertViewDelegateProvider))
                // preview
                .put("app.ixretro.presentation.ui.main.chat.conversation.multipreview.MultiPreviewViewModel", () -> MultiPreviewViewModelFactoryProvider.create(
                        app.applicationProvider, app.observeGroupImageMessagesUseCaseProvider, app.memberItemMapperProvider, app.getMessageImageSourceUseCaseProvider, app.saveImageUseCaseProvider))
                .put("app.ixretro.presentation.ui.main.chat.conversation.multipreview.PhotoPreviewViewModel", () -> PhotoPreviewViewModelFactoryProvider.create(
                        app.getMessageImageSourceUseCaseProvider, app.barcodeUtilProvider))
                // conversation search
                .put("app.ixretro.presentation.ui.main.chat.conversation.search.ConversationSearchViewModel", () -> ConversationSearchViewModelFactoryProvider.create(
                        app.getSearchMessageWithGroupUseCaseProvider, app.applicationProvider))
                // group details
                .put("app.ixretro.presentation.ui.main.chat.conversation.detail.group.GroupDetailViewModel", () -> GroupDetailViewModelCreator.create(
                        alertViewDelegateProvider, app.observeGroupUseCaseProvider, app.syncGroupsUseCaseProvider, app.syncGroupMembersUseCaseProvider,
                        app.syncGroupAdminlistAndBlacklistUseCaseProvider, app.observeGroupMembersUseCaseProvider, app.updateGroupUseCaseProvider,
                        app.observeUserRoleInGroupUseCaseProvider, app.deleteGroupMessageUseCaseProvider,
                        () -> new UserRoleToGroupPermissionItemsMapper(app.groupTransceiverDaoProvider.get(), app.blacklistDaoProvider.get())))
                // contacts tab
                .put("app.ixretro.presentation.ui.main.friend.BuddyListViewModel", () -> BuddyListFactoryProvider.create(
                        alertViewDelegateProvider, app.syncBriefGroupsUseCaseProvider, app.observeGroupsByTypeUseCaseProvider, app.syncContactsUseCaseProvider,
                        app.observeFriendsUseCaseProvider, app.appPreferencesProvider, app.getSearchUserGroupMessageUseCaseProvider))
                // media picker
                .put("com.module.michelangelo.ui.MichelangeloViewModel", () -> handle -> new MichelangeloViewModel(handle, app.applicationProvider.get()))
                .build();
    }

    /** androidx.hilt's default factory for an owner: the map first, SavedStateViewModelFactory for the rest. */
    ViewModelProvider.Factory defaultViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs) {
        // Each call builds the map anew. A mapped view model gets a SavedStateHandle from the
        // owner's registry, seeded with defaultArgs. A class with no entry goes to
        // SavedStateViewModelFactory, which can only call constructors taking nothing, an
        // Application, a SavedStateHandle, or an Application and a SavedStateHandle.
        return new HiltViewModelFactory(owner, defaultArgs,
                new SavedStateViewModelFactory(app.applicationProvider.get(), owner, defaultArgs), viewModelFactories());
    }

    /**
     * Builds a new factory chain on every call instead of keeping one.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // An activity that is not a ComponentActivity fails this cast with ClassCastException.
        ComponentActivity owner = (ComponentActivity) activity;
        // The launching intent's extras become the default SavedStateHandle values. With no
        // intent, null is passed and the handles start empty.
        Bundle defaultArgs = owner.getIntent() != null ? owner.getIntent().getExtras() : null;
        // A one-element set holding this activity's factory chain.
        Set<ViewModelProvider.Factory> activityFactory = Collections.singleton(defaultViewModelFactory(owner, defaultArgs));
        // Only the activity factory set carries a factory. The string set and the last factory set
        // are empty, and the third argument is null.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(app.applicationProvider.get(),
                Collections.<String>emptySet(), null, activityFactory, Collections.<ViewModelProvider.Factory>emptySet());
    }

    // ---- shell
    @Override
    public void inject(MainActivity mainActivity) {
        // Resolves the app providers now, once per injection, and builds the update manager with a
        // new ManagerFactory and this activity. A second injection replaces the field with a new
        // manager.
        mainActivity.checkUpdatesManager = CheckUpdatesManagerFactory.provideCheckUpdatesManager(new ManagerFactory(), activity,
                app.updateSchedulerProvider.get(), app.hotfixUseCaseProvider.get(), app.downloadMediaUseCaseProvider.get(),
                app.appPreferencesProvider.get(), app.mainDispatcherProvider.get());
    }

    /**
     * Sets nothing on the activity. The SplashViewModel entry in the map is where the splash
     * dependencies are wired.
     */
    @Override
    public void inject(SplashActivity splashActivity) {
    }

    /**
     * Has its own method name instead of an inject overload, but it plays the same role for the
     * push-handling activity.
     */
    @Override
    public void injectPushHandleActivity(PushHandleActivity pushHandleActivity) {
        // Sets the local cache repository from the app graph on the activity through
        // PushHandleActivityInjector.
        PushHandleActivityInjector.injectPushHandler(pushHandleActivity, app.localCacheRepositoryProvider.get());
    }

    // ---- wire
    @Override
    public void inject(EntranceActivity activity) {
    }

    // ---- media picker
    @Override
    public void inject(MichelangeloActivity activity) {
        // The media picker activity always gets a present Optional, holding an image cache made
        // from a new DialogModule on every injection.
        activity.setMichelangeloInteraction(Optional.of(ImageCacheFactory.provideImageCache(new DialogModule())));
    }

    /**
     * Every call returns a new builder that holds this component, and fragments of this activity
     * build their components from it.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // The builder keeps a reference to this component, so the components it builds reach this
        // activity's fields.
        return new AppFragmentComponent.Builder(this);
    }

    /**
     * Every call returns a new builder for view components, tied to this activity component in the
     * same way.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
        // The builder keeps a reference to this component, so the view components it builds share
        // this activity's graph.
        return new AppViewComponent.Builder(this);
    }

    /**
     * activity() is called first and then build(). retained is fixed when the builder is made, and
     * activity is filled in afterwards.
     */
    static final class Builder implements ActivityComponentBuilder {
        /**
         * The parent graph, given at construction and passed on unchanged to the component.
         */
        private final AppActivityRetainedComponent retained;
        /**
         * Null until activity() is called, and build() refuses to go on while it is still null.
         */
        private Activity activity;

        /**
         * Only the retained component is needed up front.
         */
        Builder(AppActivityRetainedComponent retained) {
            this.retained = retained;
        }

        /**
         * Returns the builder itself so the call can be chained into build().
         */
        @Override
        public Builder activity(Activity activity) {
            // A null activity throws NullPointerException here, at the setter rather than at build
            // time.
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        /**
         * Declared to return ActivityComponent, but the object is always an AppActivityComponent.
         */
        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException when activity() was never called.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            // Each build gives a new component, so each activity instance has its own graph and
            // its own delegate provider.
            return new AppActivityComponent(retained, activity);
        }
    }
}
