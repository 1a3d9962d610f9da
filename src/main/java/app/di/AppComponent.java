/*
 * Wires the app-wide object graph by hand: initialize() fills one javax.inject.Provider field per
 * binding, each a lambda or method reference that builds its object on get() and pulls its
 * dependencies from other Provider fields. DoubleCheck-wrapped providers build once on the first
 * get() and return that object afterwards, while bare ones build a new object on every call.
 * Nothing is constructed while initialize() runs, so the database, HTTP client and repositories
 * appear only when something first asks. Builder must receive an ApplicationContextModule before
 * build(), and onAppInit and inject then push objects into App and PushHandleReceiver.
 */
package app.di;

import app.di.routing.ChatroomRoutingModule;
import app.login.session.SessionHandler;
import app.pelbebex.event.EventListener;
import app.bratatro.android.jpush.PushHandleReceiver;
import hotfix.version.VersionRepository;
import app.hotfix.usecase.HotfixUseCase;
import android.app.DownloadManager;
import app.download.usecase.DownloadMediaUseCase;
import app.download.repository.DownloadManagerRepository;
import app.ixretro.config.UpdateScheduler;
import app.ixretro.chat.messagetype.switchmap.GroupsToChatItemsMapper;
import app.ixretro.chat.messagetype.switchmap.ChatMenuItemsProvider;
import java.util.Optional;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.conversation.ObserveTotalGroupUnreadCountUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupMessageReadUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupSpecificMessageUseCase;
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase;
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase;
import app.pelbebex.core.domain.conversation.ObserveDirectUserUseCase;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupAnnouncementsUseCase;
import app.pelbebex.core.domain.conversation.ObserveQuotableGroupMessageUseCase;
import app.pelbebex.core.domain.conversation.SendMessageUseCase;
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase;
import app.pelbebex.core.domain.conversation.SetMessageAsGroupAnnouncementUseCase;
import app.pelbebex.core.domain.conversation.DeleteGroupAnnouncementUseCase;
import app.pelbebex.core.domain.conversation.ResendMessageUseCase;
import app.pelbebex.core.domain.conversation.SearchMessageUseCase;
import app.pelbebex.core.domain.conversation.SaveDraftMessageUseCase;
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase;
import app.pelbebex.core.domain.conversation.SetMessageEmojiUseCase;
import app.pelbebex.core.domain.conversation.UnsetMessageEmojiUseCase;
import app.pelbebex.core.domain.conversation.GetMessageEmojiUseCase;
import app.chat.conversation.mapper.MessageItemMapper;
import app.chat.conversation.mapper.ChatItemMapper;
import app.chat.conversation.mapper.MessageReplyMapper;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;

import app.alerts.consumers.FragmentLifecycleRegistrar;
import app.audio.player.AudioPlayer;
import app.bratatro.android.App;
import app.cache.DefaultLocalCacheRepository;
import app.chat.core.di.module.DatabaseModule;
import app.chat.core.di.module.NetworkModule;
import app.di.provider.ArchiveDaoProvider;
import app.di.provider.AttachmentDaoProvider;
import app.di.provider.BlockDaoProvider;
import app.di.provider.ClipboardManagerProvider;
import app.di.provider.ClipboardProvidingModule;
import app.di.provider.ContactDaoProvider;
import app.di.provider.ConversationDaoProvider;
import app.di.provider.DatabaseProvider;
import app.di.provider.DraftDaoProvider;
import app.di.provider.GroupDaoProvider;
import app.di.provider.MessageDaoProvider;
import app.di.provider.MuteDaoProvider;
import app.di.provider.NotificationManagerProvider;
import app.di.provider.PinDaoProvider;
import app.di.provider.ReactionDaoProvider;
import app.di.provider.RedEnvelopeDaoProvider;
import app.di.provider.RetrofitProvider;
import app.di.provider.SessionDaoProvider;
import app.di.provider.SettingsDaoProvider;
import app.di.provider.SyncDaoProvider;
import app.di.provider.UserDaoProvider;
import app.di.provider.VibratorProvider;
import app.di.providers.EventBusFactory;
import app.di.providers.HttpClientFactory;
import app.di.providers.ImageLoaderFactory;
import app.di.providers.ProgressTrackerFactory;
import app.di.providers.ServiceModule;
import app.fileserver.NetworkStateMonitor;
import app.jpush.JPushRegistrationUseCase;
import app.pelbebex.core.campaign.impl.RedEnvelopeRepository;
import app.pelbebex.core.data.api.auth.AuthApiClient;
import app.pelbebex.core.data.db.PelbeBexDatabase;
import app.pelbebex.core.data.db.dao.AccountDao;
import app.pelbebex.core.data.db.dao.BlacklistDao;
import app.pelbebex.core.data.db.dao.ChatDao;
import app.pelbebex.core.data.db.dao.ChatLocalSource;
import app.pelbebex.core.data.db.dao.EmojiDao;
import app.pelbebex.core.data.db.dao.GroupAnnouncementDao;
import app.pelbebex.core.data.db.dao.GroupDao;
import app.pelbebex.core.data.db.dao.GroupDao2;
import app.pelbebex.core.data.db.dao.GroupQuery;
import app.pelbebex.core.data.db.dao.GroupTransceiverDao;
import app.pelbebex.core.data.db.dao.MessageDao;
import app.pelbebex.core.data.db.dao.MessageFtsDao;
import app.pelbebex.core.data.db.dao.PersonalizedSettingDao;
import app.pelbebex.core.data.db.dao.ProfileDao;
import app.pelbebex.core.data.db.dao.UserFtsDao;
import app.pelbebex.core.data.db.migrations.RoomTransactionRunner;
import app.pelbebex.core.data.local.UserProfileCacheManager;
import app.pelbebex.core.data.mapper.GroupIdAndUserEntityToTransceiverMapper;
import app.pelbebex.core.data.mapper.RedEnvelopeToRedEnvelopeEntityMapper;
import app.pelbebex.core.data.mapper.SessionAndOperationToUserPersonalizedSettingEntityMapper;
import app.pelbebex.core.data.mapper.SessionEntityMapper;
import app.pelbebex.core.data.mapper.SimpleUserToUserEntityMapper;
import app.pelbebex.core.data.mapper.UserToUserEntityMapper;
import app.pelbebex.core.data.session.DefaultSessionRepository;
import app.pelbebex.core.data.user.DefaultUserRepository;
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase;
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase;
import app.pelbebex.core.domain.conversation.AlertFeedbackUseCase;
import app.pelbebex.core.domain.group.GetOnCreateGroupFriendsUseCase;
import app.pelbebex.core.domain.image.SaveImageUseCase;
import app.pelbebex.core.domain.network.PelbeBexNetworkComponentProvider;
import app.pelbebex.core.domain.register.GetInviteCodeUseCase;
import app.pelbebex.core.domain.register.GetRegisterInfoUseCase;
import app.pelbebex.core.domain.register.GetSupportPhoneCountryCodeUseCase;
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase;
import app.pelbebex.core.domain.register.RegisterUseCase;
import app.pelbebex.core.domain.report.ReportUserUseCase;
import app.pelbebex.core.domain.session.AutomaticallyLoginUseCase;
import app.pelbebex.core.domain.session.FetchMeUseCase;
import app.pelbebex.core.domain.session.KickOutUseCase;
import app.pelbebex.core.domain.session.LoginUseCase;
import app.pelbebex.core.domain.session.LogoutUseCase;
import app.pelbebex.core.domain.session.ObserveSessionUseCase;
import app.pelbebex.core.domain.session.ScanLoginQrCodeUseCase;
import app.pelbebex.core.domain.session.ValidateLoginQrCodeUseCase;
import app.pelbebex.core.domain.user.ChangePasswordUseCase;
import app.pelbebex.core.domain.user.DeleteUserMeUseCase;
import app.pelbebex.core.domain.user.EditPersonalizedMemberNicknameUseCase;
import app.pelbebex.core.domain.user.FetchUserCountryCodeUseCase;
import app.pelbebex.core.domain.user.GetShareInfoUseCase;
import app.pelbebex.core.domain.user.ModifyNicknameUseCase;
import app.pelbebex.core.domain.user.ObserveBlacklistUseCase;
import app.pelbebex.core.domain.user.ObserveFriendsUseCase;
import app.pelbebex.core.domain.user.ObserveUserUseCase;
import app.pelbebex.core.domain.user.ResetPasswordUseCase;
import app.pelbebex.core.domain.user.SaveCountryUseCase;
import app.pelbebex.core.domain.user.SearchContactsUseCase;
import app.pelbebex.core.domain.user.SyncPersonalizedMemberNicknameUseCase;
import app.pelbebex.core.domain.user.SyncUserNoteUseCase;
import app.pelbebex.core.domain.user.UpdateUserNoteUseCase;
import app.pelbebex.core.domain.verification.CheckVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.GetVerifyCodeUseCase;
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase;
import app.pelbebex.core.util.AppForegroundObserver;
import app.pelbebex.domain.websocket.ObserveWebSocketRecoveredUseCase;
import app.pelbebex.domain.websocket.WebSocketComponentHolder;
import app.pelbebex.prefs.AppPreferences;
import app.remote.AuthRepository;
import app.wallet.DefaultWalletRepository;
import app.wallet.usecase.GetWalletTradingLogUseCase;
import app.wallet.usecase.SyncWalletUseCase;
import app.login.country.model.CountryInfoProvider;
import app.pelbebex.core.data.chat.DefaultChatRepository;
import app.pelbebex.core.data.conversation.DefaultConversationRepository;
import app.pelbebex.core.data.mapper.EmojiInfoToEmojiEntityMapper;
import app.pelbebex.core.data.mapper.MessageToGroupAnnouncementEntityMapper;
import app.pelbebex.core.data.mapper.MessageToMessageEntityMapper;
import app.util.DateTimeProvider;
import app.pelbebex.core.domain.chat.AddDirectGroupUseCase;
import app.pelbebex.core.domain.chat.ObserveAnnouncementAddedAndRemoveUseCase;
import app.pelbebex.core.domain.chat.UnsendGroupMessageUseCase;
import app.pelbebex.core.domain.group.GetFriendsToInviteGroupMembersUseCase;
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase;
import app.pelbebex.core.domain.notification.GetGroupMessageUseCase;
import app.pelbebex.core.data.mapper.GroupToGroupEntityMapper;
import app.pelbebex.core.data.mapper.RolePermissionToUserRoleEntityMapper;
import app.pelbebex.core.data.mapper.SimpleGroupToGroupEntityMapper;
import app.pelbebex.core.data.mapper.UserToBlacklistEntityMapper;
import app.pelbebex.core.data.notification.ChatNotificationManager;
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase;
import app.pelbebex.core.domain.chat.DiscardSendingMessagesUseCase;
import app.pelbebex.core.domain.chat.GetSearchUserGroupMessageUseCase;
import app.pelbebex.core.domain.chat.InitializeGroupUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupAddedUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupInfoUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupLeftAndDeletedUseCase;
import app.pelbebex.core.domain.chat.ObserveGroupsUseCase;
import app.pelbebex.core.domain.chat.ObserveMemberJoinAndLeftUseCase;
import app.pelbebex.core.domain.chat.ReportGroupUseCase;
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase;
import app.pelbebex.core.domain.chat.SyncGroupAdminlistAndBlacklistUseCase;
import app.pelbebex.core.domain.chat.SyncGroupsUseCase;
import app.pelbebex.core.domain.chat.UpdateGroupUseCase;
import app.pelbebex.core.domain.chatdetail.InviteFriendUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.ObserveGroupMembersUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMembersUseCase;
import app.pelbebex.core.domain.group.AddGroupUseCase;
import app.pelbebex.core.domain.group.AddToGroupAdminUseCase;
import app.pelbebex.core.domain.group.AddToGroupBlacklistUseCase;
import app.pelbebex.core.domain.group.CheckGroupMemberContactableUseCase;
import app.pelbebex.core.domain.group.ObservableGroupBlacklistCandidateListUseCase;
import app.pelbebex.core.domain.group.GetUserRoleAndUserEntityWithUserIdUseCase;
import app.pelbebex.core.domain.group.InviteGroupMembersUseCase;
import app.pelbebex.core.domain.group.ObservableGroupAdminsCandidateListUseCase;
import app.pelbebex.core.domain.group.ObserveGroupAdminsAndOwnerUseCase;
import app.pelbebex.core.domain.group.ObserveGroupExistsMembersAndUserRoleUseCase;
import app.pelbebex.core.domain.group.ObserveGroupMemberRoleUseCase;
import app.pelbebex.core.domain.group.ObservableGroupBlacklistUserEntitiesUseCase;
import app.pelbebex.core.domain.group.RemoveFromGroupBlacklistUseCase;
import app.pelbebex.core.domain.group.RemoveGroupAdminUseCase;
import app.pelbebex.core.domain.group.RemoveGroupMembersUseCase;
import app.pelbebex.core.domain.group.UpdateGroupAdminPermissionsUseCase;
import app.pelbebex.core.domain.group.UpdateGroupMemberRoleUseCase;
import app.pelbebex.core.domain.group.UploadGroupIconUseCase;
import app.pelbebex.core.domain.network.ObserveNetworkRecoveredUseCase;
import app.pelbebex.core.domain.network.ObserveNetworkUtilStatusUseCase;
import app.pelbebex.core.domain.user.AddContactUseCase;
import app.pelbebex.core.domain.user.GetUserWithUserIdUseCase;
import app.pelbebex.core.domain.user.ObserveCreateGroupPermissionUseCase;
import app.pelbebex.core.domain.user.ObserveGroupsByTypeUseCase;
import app.pelbebex.core.domain.user.ObserveUserMeUseCase;
import app.pelbebex.core.domain.user.RemoveContactUseCase;
import app.pelbebex.core.domain.user.SyncBlacklistUseCase;
import app.pelbebex.core.domain.user.SyncContactsUseCase;
import app.pelbebex.core.domain.user.SyncCreateGroupPermissionUseCase;
import app.pelbebex.core.domain.user.UpdateNotifyUseCase;
import app.pelbebex.core.domain.user.UploadAvatarUseCase;
import app.pelbebex.domain.websocket.ObserveConnectionUseCase;
import app.pelbebex.domain.websocket.ObserveWebSocketStateUseCase;
import app.pelbebex.domain.push.SyncPushNotificationTokenUseCase;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.LazyKt;
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;
// chats
import app.pelbebex.core.domain.conversation.ObserveNewMessageUseCase;
import app.pelbebex.core.domain.session.WebSocketHealthCheckUseCase;
import app.pelbebex.domain.websocket.WebSocketMonitor;
import app.websocket.events.WebSocketFacade;
// groups
// personal
import app.alerts.consumers.BarcodeUtil;
import app.ixretro.presentation.ui.main.personal.point.hilt.logtype.TradingLogMapper;
import app.pelbebex.core.domain.session.AuthorizationParser;
// sheets
import app.campaign.redenvelope.DrawRedEnvelopeUseCase;
import app.campaign.redenvelope.ObserveRedEnvelopeUseCase;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper;
import app.ixretro.presentation.widget.bottomsheet.redenvelope.mapper.RedEnvelopeResultMapper;
import app.messenger.presentation.widget.bottomsheet.emoji.mapper.EmojiAndUserEntityToEmojiBottomSheetItemMapper;
import app.pelbebex.core.domain.conversation.ObserveMessageEmojisUseCase;
import app.pelbebex.core.domain.conversation.SyncMessageEmojisUseCase;
// preview
import app.chat.conversation.mapper.MemberItemMapper;
import app.pelbebex.core.domain.conversation.ObserveGroupImageMessagesUseCase;
// conversation search
import app.pelbebex.core.domain.conversation.GetSearchMessageWithGroupUseCase;

/**
 * Application (singleton) component, written in the shape Hilt generates for
 * {@code App_HiltComponents.SingletonC}: one Provider field per binding, DoubleCheck for the
 * bindings the modules mark {@code @Singleton} (and the app-wide holders, preferences and caches),
 * the module factories where they exist and plain constructor calls where none does.
 * <p>
 * It implements what {@link BaseApplicationComponent} asks for except {@code PushInjector}, whose
 * receiver does not compile yet; once it does, declare {@code extends BaseApplicationComponent} in
 * place of the interfaces below and add {@code inject(PushHandleReceiver)} (the receiver's five
 * {@code @Inject} fields).
 * <p>
 * Adding a binding: one field and one line in {@link #initialize()}, after the bindings it uses.
 * Child components (AppActivityRetainedComponent and below, AppServiceComponent, AppCoreComponent,
 * AppSocketComponent) read these package-private fields.
 */
public final class AppComponent extends BaseApplicationComponent {
    /**
     * The only state supplied from outside. Both applicationProvider and contextProvider read it
     * on every get(), and the Builder's checks keep it non-null.
     */
    final ApplicationContextModule applicationContextModule;
    /**
     * The modules are created in field initializers, which Java runs before the constructor body,
     * so they already exist when initialize() captures them. One instance of each is passed to
     * every factory call that names it.
     */
    final DatabaseModule databaseModule = new DatabaseModule();
    final NetworkModule networkModule = new NetworkModule();
    final ServiceModule serviceModule = new ServiceModule();
    final ClipboardProvidingModule clipboardProvidingModule = new ClipboardProvidingModule();
    /**
     * Written fully qualified because the simple name NetworkModule already refers to the imported
     * chat core module. This instance only feeds versionRepositoryProvider.
     */
    final hotfix.network.NetworkModule hotfixNetworkModule = new hotfix.network.NetworkModule();

    // ---- application, system services, dispatchers
    Provider<Application> applicationProvider;
    /**
     * Unscoped: each get() calls the ApplicationContextModule factory again instead of caching,
     * and dozens of lambdas below call contextProvider.get() this way.
     */
    Provider<Context> contextProvider;
    /**
     * The three system-service providers share clipboardProvidingModule and are unscoped, so every
     * get() asks the provider class again. LoginUseCase, LogoutUseCase, RegisterUseCase,
     * DeleteUserMeUseCase, ChatNotificationManager, App and PushHandleReceiver each obtain their
     * NotificationManager through a fresh call.
     */
    Provider<NotificationManager> notificationManagerProvider;
    Provider<ClipboardManager> clipboardManagerProvider;
    Provider<Vibrator> vibratorProvider;
    /**
     * Both dispatchers are method references to Kotlin's Dispatchers accessors, which return
     * shared dispatcher objects, so no DoubleCheck is needed. Nearly every use case takes
     * ioDispatcherProvider.get() as its last constructor argument.
     */
    Provider<CoroutineDispatcher> ioDispatcherProvider;
    Provider<CoroutineDispatcher> mainDispatcherProvider;
    /**
     * Unscoped: each get() runs the ServiceModule factory again, so
     * ObserveNetworkRecoveredUseCase, ObserveNetworkUtilStatusUseCase and
     * WebSocketHealthCheckUseCase each receive the result of their own call rather than a value
     * cached by this component.
     */
    Provider<NetworkStateMonitor> networkStateMonitorProvider;
    Provider<PhoneNumberUtil> phoneNumberUtilProvider;
    /**
     * DoubleCheck-wrapped, so the factory runs once on the first get().
     * FetchUserCountryCodeUseCase, SaveCountryUseCase, AlertFeedbackUseCase, FetchMeUseCase and
     * UpdateScheduler all share that one instance afterwards.
     */
    Provider<AppPreferences> appPreferencesProvider;
    Provider<FragmentLifecycleRegistrar> fragmentLifecycleRegistrarProvider;
    /**
     * Single instance, so PushHandleReceiver and every ObserveNewMessageUseCase read one shared
     * AppForegroundObserver.
     */
    Provider<AppForegroundObserver> appForegroundObserverProvider;
    /**
     * Unscoped: each AlertFeedbackUseCase receives its own AudioPlayer built on the Context of
     * that get().
     */
    Provider<AudioPlayer> audioPlayerProvider;

    // ---- DatabaseModule (all @Singleton)
    Provider<PelbeBexDatabase> pelbeBexDatabaseProvider;
    Provider<RoomTransactionRunner> roomTransactionRunnerProvider;
    Provider<UserFtsDao> userFtsDaoProvider;
    Provider<EmojiDao> emojiDaoProvider;
    Provider<ChatDao> chatDaoProvider;
    Provider<GroupTransceiverDao> groupTransceiverDaoProvider;
    Provider<ChatLocalSource> chatLocalSourceProvider;
    Provider<BlacklistDao> blacklistDaoProvider;
    Provider<MessageDao> messageDaoProvider;
    Provider<ProfileDao> profileDaoProvider;
    Provider<MessageFtsDao> messageFtsDaoProvider;
    Provider<AccountDao> accountDaoProvider;
    Provider<GroupDao> groupDaoProvider;
    Provider<PersonalizedSettingDao> personalizedSettingDaoProvider;
    Provider<GroupAnnouncementDao> groupAnnouncementDaoProvider;
    Provider<GroupQuery> groupQueryProvider;
    Provider<GroupDao2> groupDao2Provider;

    // ---- caches, NetworkModule (the @Singleton socket side), the two component holders
    Provider<DefaultLocalCacheRepository> localCacheRepositoryProvider;
    Provider<NetworkModule.WebSocketConfig> webSocketConfigProvider;
    /**
     * OkHttpClient and Moshi are single instances built by NetworkModule on the first get(). The
     * client's RetrofitProvider receives localCacheRepositoryProvider itself rather than a cache
     * instance, so it can read the cache on demand.
     */
    Provider<OkHttpClient> okHttpClientProvider;
    Provider<Moshi> moshiProvider;
    /**
     * The two holders are singletons that each keep a child-component builder pointing back at
     * this component. Repositories, use cases and App all receive the same holder objects.
     */
    Provider<PelbeBexNetworkComponentProvider> networkComponentProvider;
    Provider<WebSocketComponentHolder> webSocketComponentHolderProvider;

    // ---- mappers, repositories
    Provider<SessionEntityMapper> sessionEntityMapperProvider;
    Provider<UserToUserEntityMapper> userToUserEntityMapperProvider;
    Provider<SimpleUserToUserEntityMapper> simpleUserToUserEntityMapperProvider;
    Provider<SessionAndOperationToUserPersonalizedSettingEntityMapper> personalizedSettingEntityMapperProvider;
    Provider<GroupIdAndUserEntityToTransceiverMapper> transceiverMapperProvider;
    Provider<RedEnvelopeToRedEnvelopeEntityMapper> redEnvelopeEntityMapperProvider;
    /**
     * Repositories are DoubleCheck singletons. The mappers they take are fetched once, at the
     * repository's first construction, and stay inside that single repository for the life of this
     * component.
     */
    Provider<DefaultSessionRepository> sessionRepositoryProvider;
    Provider<UserProfileCacheManager> userProfileCacheProvider;
    Provider<DefaultUserRepository> userRepositoryProvider;
    Provider<AuthRepository> authRepositoryProvider;
    Provider<AuthApiClient> authApiClientProvider;
    Provider<DefaultWalletRepository> walletRepositoryProvider;
    Provider<RedEnvelopeRepository> redEnvelopeRepositoryProvider;

    // ---- use cases (unscoped: a new one per request)
    Provider<LoginUseCase> loginUseCaseProvider;
    Provider<AutomaticallyLoginUseCase> automaticallyLoginUseCaseProvider;
    Provider<KickOutUseCase> kickOutUseCaseProvider;
    Provider<LogoutUseCase> logoutUseCaseProvider;
    Provider<ObserveSessionUseCase> observeSessionUseCaseProvider;
    Provider<ScanLoginQrCodeUseCase> scanLoginQrCodeUseCaseProvider;
    Provider<ValidateLoginQrCodeUseCase> validateLoginQrCodeUseCaseProvider;
    Provider<RegisterUseCase> registerUseCaseProvider;
    Provider<GetInviteCodeUseCase> getInviteCodeUseCaseProvider;
    Provider<GetRegisterInfoUseCase> getRegisterInfoUseCaseProvider;
    Provider<GetSupportPhoneCountryCodeUseCase> getSupportPhoneCountryCodeUseCaseProvider;
    Provider<IsPhoneCanRegisterUseCase> isPhoneCanRegisterUseCaseProvider;
    Provider<GetVerifyCodeUseCase> getVerifyCodeUseCaseProvider;
    Provider<CheckVerifyCodeUseCase> checkVerifyCodeUseCaseProvider;
    Provider<RecoveryAccountUseCase> recoveryAccountUseCaseProvider;
    Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider;
    Provider<FetchUserCountryCodeUseCase> fetchUserCountryCodeUseCaseProvider;
    Provider<SaveCountryUseCase> saveCountryUseCaseProvider;
    Provider<ChangePasswordUseCase> changePasswordUseCaseProvider;
    Provider<DeleteUserMeUseCase> deleteUserMeUseCaseProvider;
    Provider<ModifyNicknameUseCase> modifyNicknameUseCaseProvider;
    Provider<GetShareInfoUseCase> getShareInfoUseCaseProvider;
    Provider<ObserveFriendsUseCase> observeFriendsUseCaseProvider;
    Provider<ObserveBlacklistUseCase> observeBlacklistUseCaseProvider;
    Provider<SearchContactsUseCase> searchContactsUseCaseProvider;
    Provider<EditPersonalizedMemberNicknameUseCase> editPersonalizedMemberNicknameUseCaseProvider;
    Provider<SyncPersonalizedMemberNicknameUseCase> syncPersonalizedMemberNicknameUseCaseProvider;
    Provider<UpdateUserNoteUseCase> updateUserNoteUseCaseProvider;
    Provider<SyncUserNoteUseCase> syncUserNoteUseCaseProvider;
    Provider<BlockMemberUseCase> blockMemberUseCaseProvider;
    Provider<UnblockMemberUseCase> unblockMemberUseCaseProvider;
    Provider<ReportUserUseCase> reportUserUseCaseProvider;
    Provider<GetOnCreateGroupFriendsUseCase> getOnCreateGroupFriendsUseCaseProvider;
    Provider<SaveImageUseCase> saveImageUseCaseProvider;
    Provider<AlertFeedbackUseCase> alertFeedbackUseCaseProvider;
    Provider<ObserveWebSocketRecoveredUseCase> observeWebSocketRecoveredUseCaseProvider;
    Provider<GetWalletTradingLogUseCase> getWalletTradingLogUseCaseProvider;
    Provider<SyncWalletUseCase> syncWalletUseCaseProvider;
    Provider<JPushRegistrationUseCase> jPushRegistrationUseCaseProvider;
    // analytics and the push-token sync (ChatroomRoutingModule)
    Provider<EventListener> eventListenerProvider;
    Provider<SessionHandler> syncPushTokenInteractionProvider;

    // ---- wire (start path and the chat, chat-detail, group, user, session, network, websocket, push use cases)
    Provider<CountryInfoProvider> countryInfoProvider;
    Provider<ChatNotificationManager> chatNotificationManagerProvider;
    Provider<GroupToGroupEntityMapper> groupEntityMapperProvider;
    Provider<SimpleGroupToGroupEntityMapper> simpleGroupEntityMapperProvider;
    Provider<RolePermissionToUserRoleEntityMapper> rolePermissionMapperProvider;
    Provider<UserToBlacklistEntityMapper> blacklistEntityMapperProvider;
    Provider<DefaultChatRepository> chatRepositoryProvider;
    Provider<MessageToMessageEntityMapper> messageEntityMapperProvider;
    Provider<MessageToGroupAnnouncementEntityMapper> announcementEntityMapperProvider;
    Provider<EmojiInfoToEmojiEntityMapper> emojiEntityMapperProvider;
    Provider<DefaultConversationRepository> conversationRepositoryProvider;
    Provider<AddDirectGroupUseCase> addDirectGroupUseCaseProvider;
    Provider<ObserveAnnouncementAddedAndRemoveUseCase> observeAnnouncementAddedAndRemoveUseCaseProvider;
    Provider<UnsendGroupMessageUseCase> unsendGroupMessageUseCaseProvider;
    Provider<GetFriendsToInviteGroupMembersUseCase> getFriendsToInviteGroupMembersUseCaseProvider;
    Provider<GetDirectGroupIdUseCase> getDirectGroupIdUseCaseProvider;
    Provider<GetGroupMessageUseCase> getGroupMessageUseCaseProvider;
    Provider<DeleteGroupMessageUseCase> deleteGroupMessageUseCaseProvider;
    Provider<DiscardSendingMessagesUseCase> discardSendingMessagesUseCaseProvider;
    Provider<GetSearchUserGroupMessageUseCase> getSearchUserGroupMessageUseCaseProvider;
    Provider<InitializeGroupUseCase> initializeGroupUseCaseProvider;
    Provider<ObserveGroupAddedUseCase> observeGroupAddedUseCaseProvider;
    Provider<ObserveGroupInfoUseCase> observeGroupInfoUseCaseProvider;
    Provider<ObserveGroupLeftAndDeletedUseCase> observeGroupLeftAndDeletedUseCaseProvider;
    Provider<ObserveGroupsUseCase> observeGroupsUseCaseProvider;
    Provider<ObserveMemberJoinAndLeftUseCase> observeMemberJoinAndLeftUseCaseProvider;
    Provider<ReportGroupUseCase> reportGroupUseCaseProvider;
    Provider<SyncBriefGroupsUseCase> syncBriefGroupsUseCaseProvider;
    Provider<SyncGroupAdminlistAndBlacklistUseCase> syncGroupAdminlistAndBlacklistUseCaseProvider;
    Provider<SyncGroupsUseCase> syncGroupsUseCaseProvider;
    Provider<UpdateGroupUseCase> updateGroupUseCaseProvider;
    Provider<InviteFriendUseCase> inviteFriendUseCaseProvider;
    Provider<ObserveGroupMemberUseCase> observeGroupMemberUseCaseProvider;
    Provider<ObserveGroupMembersUseCase> observeGroupMembersUseCaseProvider;
    Provider<SyncGroupMemberUseCase> syncGroupMemberUseCaseProvider;
    Provider<SyncGroupMembersUseCase> syncGroupMembersUseCaseProvider;
    Provider<AddGroupUseCase> addGroupUseCaseProvider;
    Provider<AddToGroupAdminUseCase> addToGroupAdminUseCaseProvider;
    Provider<AddToGroupBlacklistUseCase> addToGroupBlacklistUseCaseProvider;
    Provider<CheckGroupMemberContactableUseCase> checkGroupMemberContactableUseCaseProvider;
    Provider<ObservableGroupBlacklistCandidateListUseCase> observableGroupBlacklistCandidateListUseCaseProvider;
    Provider<GetUserRoleAndUserEntityWithUserIdUseCase> getUserRoleAndUserEntityWithUserIdUseCaseProvider;
    Provider<InviteGroupMembersUseCase> inviteGroupMembersUseCaseProvider;
    Provider<ObservableGroupAdminsCandidateListUseCase> observableGroupAdminsCandidateListUseCaseProvider;
    Provider<ObserveGroupAdminsAndOwnerUseCase> observeGroupAdminsAndOwnerUseCaseProvider;
    Provider<ObserveGroupExistsMembersAndUserRoleUseCase> observeGroupExistsMembersAndUserRoleUseCaseProvider;
    Provider<ObserveGroupMemberRoleUseCase> observeGroupMemberRoleUseCaseProvider;
    Provider<ObservableGroupBlacklistUserEntitiesUseCase> observableGroupBlacklistUserEntitiesUseCaseProvider;
    Provider<RemoveFromGroupBlacklistUseCase> removeFromGroupBlacklistUseCaseProvider;
    Provider<RemoveGroupAdminUseCase> removeGroupAdminUseCaseProvider;
    Provider<RemoveGroupMembersUseCase> removeGroupMembersUseCaseProvider;
    Provider<UpdateGroupAdminPermissionsUseCase> updateGroupAdminPermissionsUseCaseProvider;
    Provider<UpdateGroupMemberRoleUseCase> updateGroupMemberRoleUseCaseProvider;
    Provider<UploadGroupIconUseCase> uploadGroupIconUseCaseProvider;
    Provider<ObserveNetworkRecoveredUseCase> observeNetworkRecoveredUseCaseProvider;
    Provider<ObserveNetworkUtilStatusUseCase> observeNetworkUtilStatusUseCaseProvider;
    Provider<FetchMeUseCase> fetchMeUseCaseProvider;
    Provider<AddContactUseCase> addContactUseCaseProvider;
    Provider<GetUserWithUserIdUseCase> getUserWithUserIdUseCaseProvider;
    Provider<ObserveCreateGroupPermissionUseCase> observeCreateGroupPermissionUseCaseProvider;
    Provider<ObserveGroupsByTypeUseCase> observeGroupsByTypeUseCaseProvider;
    Provider<ObserveUserMeUseCase> observeUserMeUseCaseProvider;
    Provider<ObserveUserUseCase> observeUserUseCaseProvider;
    Provider<RemoveContactUseCase> removeContactUseCaseProvider;
    Provider<SyncBlacklistUseCase> syncBlacklistUseCaseProvider;
    Provider<SyncContactsUseCase> syncContactsUseCaseProvider;
    Provider<SyncCreateGroupPermissionUseCase> syncCreateGroupPermissionUseCaseProvider;
    Provider<UpdateNotifyUseCase> updateNotifyUseCaseProvider;
    Provider<UploadAvatarUseCase> uploadAvatarUseCaseProvider;
    Provider<ObserveConnectionUseCase> observeConnectionUseCaseProvider;
    Provider<ObserveWebSocketStateUseCase> observeWebSocketStateUseCaseProvider;
    Provider<SyncPushNotificationTokenUseCase> syncPushNotificationTokenUseCaseProvider;
    // ---- chats
    Provider<WebSocketFacade> webSocketFacadeProvider;
    Provider<WebSocketMonitor> webSocketMonitorProvider;
    Provider<WebSocketHealthCheckUseCase> webSocketHealthCheckUseCaseProvider;
    Provider<ObserveNewMessageUseCase> observeNewMessageUseCaseProvider;
    // ---- shell
    Provider<VersionRepository> versionRepositoryProvider;
    Provider<HotfixUseCase> hotfixUseCaseProvider;
    Provider<DownloadManager> downloadManagerProvider;
    Provider<DownloadMediaUseCase> downloadMediaUseCaseProvider;
    Provider<UpdateScheduler> updateSchedulerProvider;
    Provider<GroupsToChatItemsMapper> groupsToChatItemsMapperProvider;
    Provider<ChatMenuItemsProvider> chatMenuItemsProviderProvider;
    // ---- conversation
    Provider<ObserveGroupUseCase> observeGroupUseCaseProvider;
    Provider<ObserveTotalGroupUnreadCountUseCase> observeTotalGroupUnreadCountUseCaseProvider;
    Provider<ObserveGroupMessageReadUseCase> observeGroupMessageReadUseCaseProvider;
    Provider<ObserveGroupMessagesPagingDataUseCase> observeGroupMessagesPagingDataUseCaseProvider;
    Provider<ObserveGroupSpecificMessageUseCase> observeGroupSpecificMessageUseCaseProvider;
    Provider<SyncLastViewedMessagesUseCase> syncLastViewedMessagesUseCaseProvider;
    Provider<GetDirectMessageUserIdUseCase> getDirectMessageUserIdUseCaseProvider;
    Provider<ObserveDirectUserUseCase> observeDirectUserUseCaseProvider;
    Provider<ObserveUserRoleInGroupUseCase> observeUserRoleInGroupUseCaseProvider;
    Provider<ObserveGroupAnnouncementsUseCase> observeGroupAnnouncementsUseCaseProvider;
    Provider<ObserveQuotableGroupMessageUseCase> observeQuotableGroupMessageUseCaseProvider;
    Provider<SendMessageUseCase> sendMessageUseCaseProvider;
    Provider<DeleteMessageUseCase> deleteMessageUseCaseProvider;
    Provider<SetMessageAsGroupAnnouncementUseCase> setMessageAsGroupAnnouncementUseCaseProvider;
    Provider<DeleteGroupAnnouncementUseCase> deleteGroupAnnouncementUseCaseProvider;
    Provider<ResendMessageUseCase> resendMessageUseCaseProvider;
    Provider<SearchMessageUseCase> searchMessageUseCaseProvider;
    Provider<SaveDraftMessageUseCase> saveDraftMessageUseCaseProvider;
    Provider<GetMessageImageSourceUseCase> getMessageImageSourceUseCaseProvider;
    Provider<SetMessageEmojiUseCase> setMessageEmojiUseCaseProvider;
    Provider<UnsetMessageEmojiUseCase> unsetMessageEmojiUseCaseProvider;
    Provider<GetMessageEmojiUseCase> getMessageEmojiUseCaseProvider;
    Provider<MessageItemMapper> messageItemMapperProvider;
    Provider<ChatItemMapper> chatItemMapperProvider;
    Provider<MessageReplyMapper> messageReplyMapperProvider;
    // ---- groups
    // ---- personal
    Provider<BarcodeUtil> barcodeUtilProvider;
    Provider<AuthorizationParser> authorizationParserProvider;
    Provider<TradingLogMapper> tradingLogMapperProvider;
    // ---- sheets
    Provider<ObserveMessageEmojisUseCase> observeMessageEmojisUseCaseProvider;
    Provider<SyncMessageEmojisUseCase> syncMessageEmojisUseCaseProvider;
    Provider<EmojiAndUserEntityToEmojiBottomSheetItemMapper> emojiBottomSheetItemMapperProvider;
    Provider<DrawRedEnvelopeUseCase> drawRedEnvelopeUseCaseProvider;
    Provider<ObserveRedEnvelopeUseCase> observeRedEnvelopeUseCaseProvider;
    Provider<RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper> redEnvelopeSimpleItemMapperProvider;
    Provider<RedEnvelopeResultMapper> redEnvelopeResultMapperProvider;
    // ---- preview
    Provider<ObserveGroupImageMessagesUseCase> observeGroupImageMessagesUseCaseProvider;
    Provider<MemberItemMapper> memberItemMapperProvider;
    // ---- conversation search
    Provider<GetSearchMessageWithGroupUseCase> getSearchMessageWithGroupUseCaseProvider;

    /**
     * Private so that Builder.build() is the only way in, after the module has been checked.
     * initialize() runs last, so every Provider field is assigned before the instance is returned.
     */
    private AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
        initialize();
    }

    /**
     * Starting point for building the component; the returned Builder needs setApplicationModule
     * before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns providers only: lambdas and method references read other Provider fields when get()
     * runs, not now, so nothing here opens the database or builds a client. Because of that late
     * read a lambda may name a field assigned further down. A value passed eagerly, such as
     * localCacheRepositoryProvider into RetrofitProvider, must already be assigned above it.
     * Calling get() on any provider from inside this method could meet a still-null field.
     */
    private void initialize() {
        // Both ApplicationContextModule factories are called on every get(), with no caching here.
        // FragmentLifecycleRegistrar takes the Application and the rest of the graph takes the
        // Context.
        this.applicationProvider = () -> ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
        this.contextProvider = () -> ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        this.notificationManagerProvider = () -> NotificationManagerProvider.provideNotificationManager(clipboardProvidingModule, contextProvider.get());
        this.clipboardManagerProvider = () -> ClipboardManagerProvider.provideClipboardManager(clipboardProvidingModule, contextProvider.get());
        this.vibratorProvider = () -> VibratorProvider.provideVibrator(clipboardProvidingModule, contextProvider.get());
        this.ioDispatcherProvider = Dispatchers::getIO;
        this.mainDispatcherProvider = Dispatchers::getMain;
        this.networkStateMonitorProvider = () -> ProgressTrackerFactory.provideProgressTracker(serviceModule);
        this.phoneNumberUtilProvider = () -> HttpClientFactory.provideHttpClient(serviceModule, contextProvider.get());
        // DoubleCheck.provider wraps the lambda so the first get() runs it under a lock and every
        // later get() returns the stored result. The same pattern is used for every app-wide
        // instance below.
        this.appPreferencesProvider = DoubleCheck.provider(() -> ImageLoaderFactory.provideImageLoader(serviceModule, contextProvider.get()));
        // Unscoped, so each get() builds a new registrar around the Application; App receives one
        // through injectApp.
        this.fragmentLifecycleRegistrarProvider = () -> new FragmentLifecycleRegistrar(applicationProvider.get());
        // AppForegroundObserver::new needs no dependencies, and DoubleCheck stores the first
        // instance it returns.
        this.appForegroundObserverProvider = DoubleCheck.provider(AppForegroundObserver::new);
        this.audioPlayerProvider = () -> new AudioPlayer(contextProvider.get());

        // DatabaseProvider runs only on the first get(). If it throws, DoubleCheck stores nothing,
        // so the next get() tries again instead of returning a broken value.
        this.pelbeBexDatabaseProvider = DoubleCheck.provider(() -> DatabaseProvider.provideDatabase(databaseModule, contextProvider.get()));
        // Every DAO line follows one pattern: a provider class is called with databaseModule and
        // the database singleton, and DoubleCheck keeps the resulting object, so all repositories
        // and mappers share one object per DAO field.
        this.roomTransactionRunnerProvider = DoubleCheck.provider(() -> ConversationDaoProvider.provideConversationDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.userFtsDaoProvider = DoubleCheck.provider(() -> BlockDaoProvider.provideBlockDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.emojiDaoProvider = DoubleCheck.provider(() -> PinDaoProvider.providePinDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.chatDaoProvider = DoubleCheck.provider(() -> MuteDaoProvider.provideMuteDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.groupTransceiverDaoProvider = DoubleCheck.provider(() -> ArchiveDaoProvider.provideArchiveDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.chatLocalSourceProvider = DoubleCheck.provider(() -> GroupDaoProvider.provideGroupDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.blacklistDaoProvider = DoubleCheck.provider(() -> MessageDaoProvider.provideMessageDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.messageDaoProvider = DoubleCheck.provider(() -> ReactionDaoProvider.provideReactionDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.profileDaoProvider = DoubleCheck.provider(() -> UserDaoProvider.provideUserDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.messageFtsDaoProvider = DoubleCheck.provider(() -> AttachmentDaoProvider.provideAttachmentDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.accountDaoProvider = DoubleCheck.provider(() -> SettingsDaoProvider.provideSettingsDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.groupDaoProvider = DoubleCheck.provider(() -> SyncDaoProvider.provideSyncDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.personalizedSettingDaoProvider = DoubleCheck.provider(() -> SessionDaoProvider.provideSessionDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.groupAnnouncementDaoProvider = DoubleCheck.provider(() -> ContactDaoProvider.provideContactDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.groupQueryProvider = DoubleCheck.provider(() -> RedEnvelopeDaoProvider.provideRedEnvelopeDao(databaseModule, pelbeBexDatabaseProvider.get()));
        this.groupDao2Provider = DoubleCheck.provider(() -> DraftDaoProvider.provideDraftDao(databaseModule, pelbeBexDatabaseProvider.get()));

        // Built from accountDaoProvider's DAO and the main dispatcher; being a singleton, the one
        // cache instance is what every consumer listed at its field reads and writes.
        this.localCacheRepositoryProvider = DoubleCheck.provider(() -> new DefaultLocalCacheRepository(accountDaoProvider.get(), mainDispatcherProvider.get()));
        // Unscoped: the WebSocketConfig binding comes from ServiceModule's EventBusFactory afresh
        // on every get().
        this.webSocketConfigProvider = () -> EventBusFactory.provideEventBus(serviceModule);
        // Unlike the lambdas, RetrofitProvider receives the current value of
        // localCacheRepositoryProvider at this point, which is why the cache provider is assigned
        // two lines above. Moving this line above that assignment would pass null.
        this.okHttpClientProvider = DoubleCheck.provider(new RetrofitProvider(networkModule, localCacheRepositoryProvider));
        // A bound method reference on networkModule, so DoubleCheck calls providesMoshi once and
        // keeps the result.
        this.moshiProvider = DoubleCheck.provider(networkModule::providesMoshi);
        // PelbeBexNetworkComponentProvider receives an AppCoreComponent.Builder bound to this
        // component, not a built component. The holder itself is cached, so every consumer shares
        // one holder.
        this.networkComponentProvider = DoubleCheck.provider(() -> new PelbeBexNetworkComponentProvider(new AppCoreComponent.Builder(this)));
        // Same shape for the socket side: one WebSocketComponentHolder, holding an
        // AppSocketComponent.Builder created with this component.
        this.webSocketComponentHolderProvider = DoubleCheck.provider(() -> new WebSocketComponentHolder(new AppSocketComponent.Builder(this)));

        // SessionEntityMapper::new takes no arguments, so each get() is just a constructor call.
        this.sessionEntityMapperProvider = SessionEntityMapper::new;
        // Both user mappers are unscoped and built around the single object held by
        // groupDaoProvider.
        this.userToUserEntityMapperProvider = () -> new UserToUserEntityMapper(groupDaoProvider.get());
        this.simpleUserToUserEntityMapperProvider = () -> new SimpleUserToUserEntityMapper(groupDaoProvider.get());
        this.personalizedSettingEntityMapperProvider = () -> new SessionAndOperationToUserPersonalizedSettingEntityMapper(emojiDaoProvider.get());
        this.transceiverMapperProvider = () -> new GroupIdAndUserEntityToTransceiverMapper(personalizedSettingDaoProvider.get());
        this.redEnvelopeEntityMapperProvider = () -> new RedEnvelopeToRedEnvelopeEntityMapper(profileDaoProvider.get());
        // Created on the first get() with four DAOs and a new SessionEntityMapper. That mapper is
        // then held for the repository's lifetime, since the repository is never rebuilt.
        this.sessionRepositoryProvider = DoubleCheck.provider(() -> new DefaultSessionRepository(accountDaoProvider.get(), groupDaoProvider.get(), groupDao2Provider.get(), profileDaoProvider.get(), sessionEntityMapperProvider.get()));
        // The first get() here also forces networkComponentProvider and
        // roomTransactionRunnerProvider into existence. The one cache manager is shared by the
        // user and conversation repositories, the logout and delete-account use cases and
        // ObserveNewMessageUseCase.
        this.userProfileCacheProvider = DoubleCheck.provider(() -> new UserProfileCacheManager(networkComponentProvider.get(), groupDaoProvider.get(), personalizedSettingDaoProvider.get(), roomTransactionRunnerProvider.get(), userToUserEntityMapperProvider.get(), transceiverMapperProvider.get()));
        // The first get() pulls in a long chain: network holder, socket holder, transaction
        // runner, four DAOs, three mappers and the profile cache, each of which opens the database
        // or builds its holder if that has not happened yet.
        this.userRepositoryProvider = DoubleCheck.provider(() -> new DefaultUserRepository(networkComponentProvider.get(), webSocketComponentHolderProvider.get(), roomTransactionRunnerProvider.get(), groupDaoProvider.get(), userFtsDaoProvider.get(), accountDaoProvider.get(), emojiDaoProvider.get(), personalizedSettingDaoProvider.get(), userToUserEntityMapperProvider.get(), simpleUserToUserEntityMapperProvider.get(), personalizedSettingEntityMapperProvider.get(), userProfileCacheProvider.get()));
        // Auth, wallet and red-envelope repositories each wrap the single network component
        // holder. The wallet one also keeps accountDaoProvider's DAO, and the red-envelope one a
        // new mapper plus profileDaoProvider's DAO.
        this.authRepositoryProvider = DoubleCheck.provider(() -> new AuthRepository(networkComponentProvider.get()));
        this.authApiClientProvider = DoubleCheck.provider(() -> new AuthApiClient(networkComponentProvider.get()));
        this.walletRepositoryProvider = DoubleCheck.provider(() -> new DefaultWalletRepository(networkComponentProvider.get(), accountDaoProvider.get()));
        this.redEnvelopeRepositoryProvider = DoubleCheck.provider(() -> new RedEnvelopeRepository(networkComponentProvider.get(), redEnvelopeEntityMapperProvider.get(), profileDaoProvider.get()));

        // Each get() builds a LoginUseCase around the session, auth and user singletons, a
        // NotificationManager fetched anew and the IO dispatcher.
        this.loginUseCaseProvider = () -> new LoginUseCase(sessionRepositoryProvider.get(), authRepositoryProvider.get(), userRepositoryProvider.get(), notificationManagerProvider.get(), ioDispatcherProvider.get());
        this.automaticallyLoginUseCaseProvider = () -> new AutomaticallyLoginUseCase(sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.kickOutUseCaseProvider = () -> new KickOutUseCase(sessionRepositoryProvider.get(), webSocketComponentHolderProvider.get(), ioDispatcherProvider.get());
        // LogoutUseCase and DeleteUserMeUseCase take the same session-wide objects: session and
        // user repositories, profile cache, local cache, notification manager and socket holder.
        // Both therefore act on the very instances the rest of the graph uses.
        this.logoutUseCaseProvider = () -> new LogoutUseCase(sessionRepositoryProvider.get(), userRepositoryProvider.get(), userProfileCacheProvider.get(), localCacheRepositoryProvider.get(), notificationManagerProvider.get(), webSocketComponentHolderProvider.get(), ioDispatcherProvider.get());
        this.observeSessionUseCaseProvider = () -> new ObserveSessionUseCase(localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.scanLoginQrCodeUseCaseProvider = () -> new ScanLoginQrCodeUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.validateLoginQrCodeUseCaseProvider = () -> new ValidateLoginQrCodeUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.registerUseCaseProvider = () -> new RegisterUseCase(authApiClientProvider.get(), userRepositoryProvider.get(), sessionRepositoryProvider.get(), notificationManagerProvider.get(), ioDispatcherProvider.get());
        // Within this method only GetInviteCodeUseCase takes the ClipboardManager, and its
        // dispatcher comes first in the constructor rather than last.
        this.getInviteCodeUseCaseProvider = () -> new GetInviteCodeUseCase(ioDispatcherProvider.get(), clipboardManagerProvider.get());
        this.getRegisterInfoUseCaseProvider = () -> new GetRegisterInfoUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.getSupportPhoneCountryCodeUseCaseProvider = () -> new GetSupportPhoneCountryCodeUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.isPhoneCanRegisterUseCaseProvider = () -> new IsPhoneCanRegisterUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.getVerifyCodeUseCaseProvider = () -> new GetVerifyCodeUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.checkVerifyCodeUseCaseProvider = () -> new CheckVerifyCodeUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.recoveryAccountUseCaseProvider = () -> new RecoveryAccountUseCase(authRepositoryProvider.get(), ioDispatcherProvider.get());
        this.resetPasswordUseCaseProvider = () -> new ResetPasswordUseCase(authRepositoryProvider.get(), ioDispatcherProvider.get());
        // FetchUserCountryCodeUseCase and SaveCountryUseCase both receive the single cached
        // AppPreferences object.
        this.fetchUserCountryCodeUseCaseProvider = () -> new FetchUserCountryCodeUseCase(authApiClientProvider.get(), appPreferencesProvider.get(), ioDispatcherProvider.get());
        this.saveCountryUseCaseProvider = () -> new SaveCountryUseCase(appPreferencesProvider.get());
        this.changePasswordUseCaseProvider = () -> new ChangePasswordUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.deleteUserMeUseCaseProvider = () -> new DeleteUserMeUseCase(userRepositoryProvider.get(), sessionRepositoryProvider.get(), userProfileCacheProvider.get(), localCacheRepositoryProvider.get(), notificationManagerProvider.get(), webSocketComponentHolderProvider.get(), ioDispatcherProvider.get());
        this.modifyNicknameUseCaseProvider = () -> new ModifyNicknameUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getShareInfoUseCaseProvider = () -> new GetShareInfoUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeFriendsUseCaseProvider = () -> new ObserveFriendsUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeBlacklistUseCaseProvider = () -> new ObserveBlacklistUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.searchContactsUseCaseProvider = () -> new SearchContactsUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.editPersonalizedMemberNicknameUseCaseProvider = () -> new EditPersonalizedMemberNicknameUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncPersonalizedMemberNicknameUseCaseProvider = () -> new SyncPersonalizedMemberNicknameUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.updateUserNoteUseCaseProvider = () -> new UpdateUserNoteUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncUserNoteUseCaseProvider = () -> new SyncUserNoteUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.blockMemberUseCaseProvider = () -> new BlockMemberUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.unblockMemberUseCaseProvider = () -> new UnblockMemberUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.reportUserUseCaseProvider = () -> new ReportUserUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getOnCreateGroupFriendsUseCaseProvider = () -> new GetOnCreateGroupFriendsUseCase(userRepositoryProvider.get(), sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.saveImageUseCaseProvider = () -> new SaveImageUseCase(contextProvider.get(), ioDispatcherProvider.get());
        // Combines a new AudioPlayer, the Vibrator service fetched on this get() and the shared
        // AppPreferences.
        this.alertFeedbackUseCaseProvider = () -> new AlertFeedbackUseCase(audioPlayerProvider.get(), vibratorProvider.get(), appPreferencesProvider.get(), ioDispatcherProvider.get());
        this.observeWebSocketRecoveredUseCaseProvider = () -> new ObserveWebSocketRecoveredUseCase(localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getWalletTradingLogUseCaseProvider = () -> new GetWalletTradingLogUseCase(walletRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncWalletUseCaseProvider = () -> new SyncWalletUseCase(walletRepositoryProvider.get(), ioDispatcherProvider.get());
        // Each get() builds a new registration use case from the Context;
        // syncPushTokenInteractionProvider calls this provider for its argument.
        this.jPushRegistrationUseCaseProvider = () -> new JPushRegistrationUseCase(contextProvider.get(), ioDispatcherProvider.get());
        // A local variable rather than a field: both lambdas below capture this one
        // ChatroomRoutingModule, and no other binding can reach it.
        ChatroomRoutingModule chatroomRoutingModule = new ChatroomRoutingModule();
        // The analytics object is built from the Application once and cached after the first
        // get().
        this.eventListenerProvider = DoubleCheck.provider(() -> chatroomRoutingModule.provideAnalytics(applicationProvider.get()));
        // Not cached: every get() builds a new JPushRegistrationUseCase and passes it to the
        // module.
        this.syncPushTokenInteractionProvider = () -> chatroomRoutingModule.provideSyncPushTokenInteraction(jPushRegistrationUseCaseProvider.get());

        // ---- wire
        this.countryInfoProvider = () -> new CountryInfoProvider(contextProvider.get());
        // A new ChatNotificationManager per get(); DefaultChatRepository takes one at its first
        // construction and keeps it.
        this.chatNotificationManagerProvider = () -> new ChatNotificationManager(notificationManagerProvider.get());
        // Group, role and blacklist mappers are unscoped and each wraps one singleton DAO; only
        // DefaultChatRepository uses them here.
        this.groupEntityMapperProvider = () -> new GroupToGroupEntityMapper(groupDao2Provider.get());
        this.simpleGroupEntityMapperProvider = () -> new SimpleGroupToGroupEntityMapper(groupDao2Provider.get());
        this.rolePermissionMapperProvider = () -> new RolePermissionToUserRoleEntityMapper(groupTransceiverDaoProvider.get());
        this.blacklistEntityMapperProvider = () -> new UserToBlacklistEntityMapper(blacklistDaoProvider.get());
        // Built once from the network and socket holders, the transaction runner, ten DAOs, the
        // chat notification manager and seven mappers. messageEntityMapperProvider is assigned on
        // the next line; this lambda reads it only when get() runs, after initialize() has
        // returned.
        this.chatRepositoryProvider = DoubleCheck.provider(() -> new DefaultChatRepository(networkComponentProvider.get(), webSocketComponentHolderProvider.get(), roomTransactionRunnerProvider.get(), accountDaoProvider.get(), groupDaoProvider.get(), groupDao2Provider.get(), personalizedSettingDaoProvider.get(), groupTransceiverDaoProvider.get(), blacklistDaoProvider.get(), messageDaoProvider.get(), messageFtsDaoProvider.get(), userFtsDaoProvider.get(), groupQueryProvider.get(), chatNotificationManagerProvider.get(), userToUserEntityMapperProvider.get(), groupEntityMapperProvider.get(), simpleGroupEntityMapperProvider.get(), transceiverMapperProvider.get(), rolePermissionMapperProvider.get(), blacklistEntityMapperProvider.get(), messageEntityMapperProvider.get()));
        this.messageEntityMapperProvider = () -> new MessageToMessageEntityMapper(messageDaoProvider.get());
        // Takes a second, separate MessageToMessageEntityMapper, since messageEntityMapperProvider
        // builds a new one per get().
        this.announcementEntityMapperProvider = () -> new MessageToGroupAnnouncementEntityMapper(groupAnnouncementDaoProvider.get(), messageEntityMapperProvider.get());
        this.emojiEntityMapperProvider = () -> new EmojiInfoToEmojiEntityMapper(chatLocalSourceProvider.get());
        // The single conversation repository. Kotlin's lazyOf wraps DateTimeProvider.INSTANCE in
        // an already-initialized Lazy, so the repository gets that object with no deferred work.
        this.conversationRepositoryProvider = DoubleCheck.provider(() -> new DefaultConversationRepository(networkComponentProvider.get(), webSocketComponentHolderProvider.get(), userProfileCacheProvider.get(), roomTransactionRunnerProvider.get(), groupDaoProvider.get(), groupDao2Provider.get(), personalizedSettingDaoProvider.get(), messageDaoProvider.get(), messageFtsDaoProvider.get(), accountDaoProvider.get(), groupAnnouncementDaoProvider.get(), chatLocalSourceProvider.get(), messageEntityMapperProvider.get(), userToUserEntityMapperProvider.get(), transceiverMapperProvider.get(), announcementEntityMapperProvider.get(), emojiEntityMapperProvider.get(), LazyKt.lazyOf(DateTimeProvider.INSTANCE)));
        // Needs the session, chat and conversation repositories together, all three singletons,
        // plus the IO dispatcher.
        this.addDirectGroupUseCaseProvider = () -> new AddDirectGroupUseCase(sessionRepositoryProvider.get(), chatRepositoryProvider.get(), conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeAnnouncementAddedAndRemoveUseCaseProvider = () -> new ObserveAnnouncementAddedAndRemoveUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.unsendGroupMessageUseCaseProvider = () -> new UnsendGroupMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getFriendsToInviteGroupMembersUseCaseProvider = () -> new GetFriendsToInviteGroupMembersUseCase(userRepositoryProvider.get(), chatRepositoryProvider.get(), conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getDirectGroupIdUseCaseProvider = () -> new GetDirectGroupIdUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getGroupMessageUseCaseProvider = () -> new GetGroupMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.deleteGroupMessageUseCaseProvider = () -> new DeleteGroupMessageUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.discardSendingMessagesUseCaseProvider = () -> new DiscardSendingMessagesUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getSearchUserGroupMessageUseCaseProvider = () -> new GetSearchUserGroupMessageUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.initializeGroupUseCaseProvider = () -> new InitializeGroupUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupAddedUseCaseProvider = () -> new ObserveGroupAddedUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupInfoUseCaseProvider = () -> new ObserveGroupInfoUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupLeftAndDeletedUseCaseProvider = () -> new ObserveGroupLeftAndDeletedUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupsUseCaseProvider = () -> new ObserveGroupsUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeMemberJoinAndLeftUseCaseProvider = () -> new ObserveMemberJoinAndLeftUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.reportGroupUseCaseProvider = () -> new ReportGroupUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncBriefGroupsUseCaseProvider = () -> new SyncBriefGroupsUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncGroupAdminlistAndBlacklistUseCaseProvider = () -> new SyncGroupAdminlistAndBlacklistUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncGroupsUseCaseProvider = () -> new SyncGroupsUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.updateGroupUseCaseProvider = () -> new UpdateGroupUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.inviteFriendUseCaseProvider = () -> new InviteFriendUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupMemberUseCaseProvider = () -> new ObserveGroupMemberUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupMembersUseCaseProvider = () -> new ObserveGroupMembersUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncGroupMemberUseCaseProvider = () -> new SyncGroupMemberUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncGroupMembersUseCaseProvider = () -> new SyncGroupMembersUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        // AddGroupUseCase and UploadGroupIconUseCase also take the Context, passed first.
        this.addGroupUseCaseProvider = () -> new AddGroupUseCase(contextProvider.get(), chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.addToGroupAdminUseCaseProvider = () -> new AddToGroupAdminUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.addToGroupBlacklistUseCaseProvider = () -> new AddToGroupBlacklistUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.checkGroupMemberContactableUseCaseProvider = () -> new CheckGroupMemberContactableUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        // Blacklist candidates need the session repository in addition to the chat repository.
        this.observableGroupBlacklistCandidateListUseCaseProvider = () -> new ObservableGroupBlacklistCandidateListUseCase(chatRepositoryProvider.get(), sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getUserRoleAndUserEntityWithUserIdUseCaseProvider = () -> new GetUserRoleAndUserEntityWithUserIdUseCase(userRepositoryProvider.get(), chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.inviteGroupMembersUseCaseProvider = () -> new InviteGroupMembersUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observableGroupAdminsCandidateListUseCaseProvider = () -> new ObservableGroupAdminsCandidateListUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupAdminsAndOwnerUseCaseProvider = () -> new ObserveGroupAdminsAndOwnerUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupExistsMembersAndUserRoleUseCaseProvider = () -> new ObserveGroupExistsMembersAndUserRoleUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupMemberRoleUseCaseProvider = () -> new ObserveGroupMemberRoleUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observableGroupBlacklistUserEntitiesUseCaseProvider = () -> new ObservableGroupBlacklistUserEntitiesUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.removeFromGroupBlacklistUseCaseProvider = () -> new RemoveFromGroupBlacklistUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.removeGroupAdminUseCaseProvider = () -> new RemoveGroupAdminUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.removeGroupMembersUseCaseProvider = () -> new RemoveGroupMembersUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.updateGroupAdminPermissionsUseCaseProvider = () -> new UpdateGroupAdminPermissionsUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.updateGroupMemberRoleUseCaseProvider = () -> new UpdateGroupMemberRoleUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.uploadGroupIconUseCaseProvider = () -> new UploadGroupIconUseCase(contextProvider.get(), chatRepositoryProvider.get(), ioDispatcherProvider.get());
        // Both network use cases get whatever networkStateMonitorProvider returns on that get();
        // the binding is not cached here.
        this.observeNetworkRecoveredUseCaseProvider = () -> new ObserveNetworkRecoveredUseCase(networkStateMonitorProvider.get(), ioDispatcherProvider.get());
        this.observeNetworkUtilStatusUseCaseProvider = () -> new ObserveNetworkUtilStatusUseCase(networkStateMonitorProvider.get(), ioDispatcherProvider.get());
        this.fetchMeUseCaseProvider = () -> new FetchMeUseCase(userRepositoryProvider.get(), appPreferencesProvider.get(), ioDispatcherProvider.get());
        this.addContactUseCaseProvider = () -> new AddContactUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getUserWithUserIdUseCaseProvider = () -> new GetUserWithUserIdUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        // These three take the local cache together with the user repository;
        // ObserveWebSocketStateUseCase pairs the cache with the session repository instead.
        this.observeCreateGroupPermissionUseCaseProvider = () -> new ObserveCreateGroupPermissionUseCase(userRepositoryProvider.get(), localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupsByTypeUseCaseProvider = () -> new ObserveGroupsByTypeUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeUserMeUseCaseProvider = () -> new ObserveUserMeUseCase(userRepositoryProvider.get(), sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeUserUseCaseProvider = () -> new ObserveUserUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.removeContactUseCaseProvider = () -> new RemoveContactUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncBlacklistUseCaseProvider = () -> new SyncBlacklistUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncContactsUseCaseProvider = () -> new SyncContactsUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncCreateGroupPermissionUseCaseProvider = () -> new SyncCreateGroupPermissionUseCase(userRepositoryProvider.get(), localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.updateNotifyUseCaseProvider = () -> new UpdateNotifyUseCase(userRepositoryProvider.get(), localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.uploadAvatarUseCaseProvider = () -> new UploadAvatarUseCase(contextProvider.get(), userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeConnectionUseCaseProvider = () -> new ObserveConnectionUseCase(localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeWebSocketStateUseCaseProvider = () -> new ObserveWebSocketStateUseCase(sessionRepositoryProvider.get(), localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncPushNotificationTokenUseCaseProvider = () -> new SyncPushNotificationTokenUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        // ---- chats
        this.webSocketFacadeProvider = () -> new WebSocketFacade(webSocketComponentHolderProvider.get());
        // WebSocketMonitor and WebSocketHealthCheckUseCase each build their own WebSocketFacade,
        // but every facade wraps the one WebSocketComponentHolder.
        this.webSocketMonitorProvider = () -> new WebSocketMonitor(webSocketFacadeProvider.get(), localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.webSocketHealthCheckUseCaseProvider = () -> new WebSocketHealthCheckUseCase(sessionRepositoryProvider.get(), webSocketFacadeProvider.get(), networkStateMonitorProvider.get(), ioDispatcherProvider.get());
        // Draws on the session, chat, local-cache, profile-cache and foreground-observer
        // singletons plus groupDao2Provider's DAO and a new message mapper.
        this.observeNewMessageUseCaseProvider = () -> new ObserveNewMessageUseCase(sessionRepositoryProvider.get(), chatRepositoryProvider.get(), localCacheRepositoryProvider.get(), messageEntityMapperProvider.get(), appForegroundObserverProvider.get(), userProfileCacheProvider.get(), groupDao2Provider.get(), ioDispatcherProvider.get());
        // ---- shell
        this.versionRepositoryProvider = DoubleCheck.provider(() -> new VersionRepository(
                hotfixNetworkModule.createApiService(hotfixNetworkModule.createRetrofit(Optional.<hotfix.network.NetworkModule.HotfixNetworkConfiguration>empty()))));
        // The VersionRepository above is built on its first get() with a Retrofit from
        // hotfixNetworkModule, given Optional.empty() as configuration. HotfixUseCase pairs that
        // one repository with the Context and IO dispatcher.
        this.hotfixUseCaseProvider = () -> new HotfixUseCase(versionRepositoryProvider.get(), contextProvider.get(), ioDispatcherProvider.get());
        // Looks the download service up on the Context at each get(); the cast matches the type
        // registered under Context.DOWNLOAD_SERVICE.
        this.downloadManagerProvider = () -> (DownloadManager) contextProvider.get().getSystemService(Context.DOWNLOAD_SERVICE);
        // Each DownloadMediaUseCase gets its own DownloadManagerRepository built inline from the
        // download service, Context and IO dispatcher, and the same dispatcher is also passed to
        // the use case.
        this.downloadMediaUseCaseProvider = () -> new DownloadMediaUseCase(
                new DownloadManagerRepository(downloadManagerProvider.get(), contextProvider.get(), ioDispatcherProvider.get()), ioDispatcherProvider.get());
        // Rebuilt per get() around the single AppPreferences.
        this.updateSchedulerProvider = () -> new UpdateScheduler(appPreferencesProvider.get());
        // Takes the Context and two repositories rather than a DAO, unlike the entity mappers
        // earlier in this method.
        this.groupsToChatItemsMapperProvider = () -> new GroupsToChatItemsMapper(contextProvider.get(), conversationRepositoryProvider.get(), sessionRepositoryProvider.get());
        // No-argument constructor reference, so each get() gives a new object.
        this.chatMenuItemsProviderProvider = ChatMenuItemsProvider::new;
        // ---- conversation
        this.observeGroupUseCaseProvider = () -> new ObserveGroupUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeTotalGroupUnreadCountUseCaseProvider = () -> new ObserveTotalGroupUnreadCountUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupMessageReadUseCaseProvider = () -> new ObserveGroupMessageReadUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupMessagesPagingDataUseCaseProvider = () -> new ObserveGroupMessagesPagingDataUseCase(conversationRepositoryProvider.get(), sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupSpecificMessageUseCaseProvider = () -> new ObserveGroupSpecificMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncLastViewedMessagesUseCaseProvider = () -> new SyncLastViewedMessagesUseCase(conversationRepositoryProvider.get(), localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getDirectMessageUserIdUseCaseProvider = () -> new GetDirectMessageUserIdUseCase(conversationRepositoryProvider.get(), sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeDirectUserUseCaseProvider = () -> new ObserveDirectUserUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeUserRoleInGroupUseCaseProvider = () -> new ObserveUserRoleInGroupUseCase(chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeGroupAnnouncementsUseCaseProvider = () -> new ObserveGroupAnnouncementsUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeQuotableGroupMessageUseCaseProvider = () -> new ObserveQuotableGroupMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.sendMessageUseCaseProvider = () -> new SendMessageUseCase(contextProvider.get(), conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.deleteMessageUseCaseProvider = () -> new DeleteMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.setMessageAsGroupAnnouncementUseCaseProvider = () -> new SetMessageAsGroupAnnouncementUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.deleteGroupAnnouncementUseCaseProvider = () -> new DeleteGroupAnnouncementUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.resendMessageUseCaseProvider = () -> new ResendMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.searchMessageUseCaseProvider = () -> new SearchMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.saveDraftMessageUseCaseProvider = () -> new SaveDraftMessageUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getMessageImageSourceUseCaseProvider = () -> new GetMessageImageSourceUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.setMessageEmojiUseCaseProvider = () -> new SetMessageEmojiUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.unsetMessageEmojiUseCaseProvider = () -> new UnsetMessageEmojiUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getMessageEmojiUseCaseProvider = () -> new GetMessageEmojiUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        // MessageItemMapper reads from groupTransceiverDaoProvider's DAO and the local cache; the
        // chat and reply mappers need only the Context.
        this.messageItemMapperProvider = () -> new MessageItemMapper(contextProvider.get(), groupTransceiverDaoProvider.get(), localCacheRepositoryProvider.get());
        this.chatItemMapperProvider = () -> new ChatItemMapper(contextProvider.get());
        this.messageReplyMapperProvider = () -> new MessageReplyMapper(contextProvider.get());
        // ---- personal
        this.barcodeUtilProvider = BarcodeUtil::new;
        this.authorizationParserProvider = AuthorizationParser::new;
        this.tradingLogMapperProvider = TradingLogMapper::new;
        // ---- sheets
        this.observeMessageEmojisUseCaseProvider = () -> new ObserveMessageEmojisUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncMessageEmojisUseCaseProvider = () -> new SyncMessageEmojisUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        // Shares groupTransceiverDaoProvider's DAO with MessageItemMapper.
        this.emojiBottomSheetItemMapperProvider = () -> new EmojiAndUserEntityToEmojiBottomSheetItemMapper(contextProvider.get(), groupTransceiverDaoProvider.get());
        // DrawRedEnvelopeUseCase also needs the chat repository; ObserveRedEnvelopeUseCase reads
        // the red-envelope repository alone.
        this.drawRedEnvelopeUseCaseProvider = () -> new DrawRedEnvelopeUseCase(redEnvelopeRepositoryProvider.get(), chatRepositoryProvider.get(), ioDispatcherProvider.get());
        this.observeRedEnvelopeUseCaseProvider = () -> new ObserveRedEnvelopeUseCase(redEnvelopeRepositoryProvider.get(), ioDispatcherProvider.get());
        this.redEnvelopeSimpleItemMapperProvider = () -> new RedEnvelopeMessageEntityToRedEnvelopeSimpleItemMapper(personalizedSettingDaoProvider.get());
        this.redEnvelopeResultMapperProvider = () -> new RedEnvelopeResultMapper(contextProvider.get());
        // ---- preview
        this.observeGroupImageMessagesUseCaseProvider = () -> new ObserveGroupImageMessagesUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
        // MemberItemMapper has a no-argument constructor, so nothing from this component is passed
        // in.
        this.memberItemMapperProvider = MemberItemMapper::new;
        // ---- conversation search
        this.getSearchMessageWithGroupUseCaseProvider = () -> new GetSearchMessageWithGroupUseCase(conversationRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    /**
     * Fills PushHandleReceiver's five fields directly. Each call builds new
     * SyncPushNotificationTokenUseCase and GetGroupMessageUseCase objects and looks up the
     * NotificationManager again, while the local cache and foreground observer are the shared
     * singletons.
     */
    @Override
    public void inject(PushHandleReceiver receiver) {
        receiver.syncPushNotificationTokenUseCase = syncPushNotificationTokenUseCaseProvider.get();
        receiver.getGroupMessageUseCase = getGroupMessageUseCaseProvider.get();
        // The receiver's contentRepository field receives the DefaultLocalCacheRepository
        // singleton.
        receiver.contentRepository = localCacheRepositoryProvider.get();
        receiver.appForegroundObserver = appForegroundObserverProvider.get();
        receiver.notificationManager = notificationManagerProvider.get();
    }

    /**
     * Called with the App so its fields are set from this component; the first call also creates
     * the network component holder.
     */
    @Override
    public void onAppInit(App application) {
        injectApp(application);
    }

    /**
     * Each call returns a new builder bound to this component; the retained component it builds
     * keeps this instance as its app field.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new AppActivityRetainedComponent.Builder(this);
    }

    /**
     * Same for services: a new AppServiceComponent.Builder holding this component on every call.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new AppServiceComponent.Builder(this);
    }

    /**
     * Sets three App fields through AppFieldSetter and returns the same instance. The network
     * holder is the singleton, while the registrar and notification manager come new from their
     * unscoped providers.
     */
    private App injectApp(App instance) {
        AppFieldSetter.setNetworkComponentManager(instance, networkComponentProvider.get());
        AppFieldSetter.setActivityLifecycleCallback(instance, fragmentLifecycleRegistrarProvider.get());
        AppFieldSetter.setNotificationManager(instance, notificationManagerProvider.get());
        return instance;
    }

    public static final class Builder {
        /**
         * Null until setApplicationModule is called; build() refuses to continue while it is still
         * null.
         */
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        /**
         * Dagger's Preconditions.checkNotNull throws NullPointerException on a null module, so a
         * null never reaches the field. Calling this twice keeps the last module.
         */
        public Builder setApplicationModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if setApplicationModule was never
         * called. Each build() makes a separate component with its own singletons, so two builds
         * give two independent databases, caches and holders.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponent(applicationContextModule);
        }
    }
}
