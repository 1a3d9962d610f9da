package app.di;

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
import kotlinx.coroutines.Dispatchers;
import okhttp3.OkHttpClient;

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
public final class AppComponent implements AppInitListener,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent {
    final ApplicationContextModule applicationContextModule;
    final DatabaseModule databaseModule = new DatabaseModule();
    final NetworkModule networkModule = new NetworkModule();
    final ServiceModule serviceModule = new ServiceModule();
    final ClipboardProvidingModule clipboardProvidingModule = new ClipboardProvidingModule();

    // ---- application, system services, dispatchers
    Provider<Application> applicationProvider;
    Provider<Context> contextProvider;
    Provider<NotificationManager> notificationManagerProvider;
    Provider<ClipboardManager> clipboardManagerProvider;
    Provider<Vibrator> vibratorProvider;
    Provider<CoroutineDispatcher> ioDispatcherProvider;
    Provider<CoroutineDispatcher> mainDispatcherProvider;
    Provider<NetworkStateMonitor> networkStateMonitorProvider;
    Provider<PhoneNumberUtil> phoneNumberUtilProvider;
    Provider<AppPreferences> appPreferencesProvider;
    Provider<FragmentLifecycleRegistrar> fragmentLifecycleRegistrarProvider;
    Provider<AppForegroundObserver> appForegroundObserverProvider;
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
    Provider<OkHttpClient> okHttpClientProvider;
    Provider<Moshi> moshiProvider;
    Provider<PelbeBexNetworkComponentProvider> networkComponentProvider;
    Provider<WebSocketComponentHolder> webSocketComponentHolderProvider;

    // ---- mappers, repositories
    Provider<SessionEntityMapper> sessionEntityMapperProvider;
    Provider<UserToUserEntityMapper> userToUserEntityMapperProvider;
    Provider<SimpleUserToUserEntityMapper> simpleUserToUserEntityMapperProvider;
    Provider<SessionAndOperationToUserPersonalizedSettingEntityMapper> personalizedSettingEntityMapperProvider;
    Provider<GroupIdAndUserEntityToTransceiverMapper> transceiverMapperProvider;
    Provider<RedEnvelopeToRedEnvelopeEntityMapper> redEnvelopeEntityMapperProvider;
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
    // contacts
    Provider<FetchMeUseCase> fetchMeUseCaseProvider;
    Provider<ObserveUserUseCase> observeUserUseCaseProvider;

    private AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
        initialize();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize() {
        this.applicationProvider = () -> ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
        this.contextProvider = () -> ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
        this.notificationManagerProvider = () -> NotificationManagerProvider.provideNotificationManager(clipboardProvidingModule, contextProvider.get());
        this.clipboardManagerProvider = () -> ClipboardManagerProvider.provideClipboardManager(clipboardProvidingModule, contextProvider.get());
        this.vibratorProvider = () -> VibratorProvider.provideVibrator(clipboardProvidingModule, contextProvider.get());
        this.ioDispatcherProvider = Dispatchers::getIO;
        this.mainDispatcherProvider = Dispatchers::getMain;
        this.networkStateMonitorProvider = () -> ProgressTrackerFactory.provideProgressTracker(serviceModule);
        this.phoneNumberUtilProvider = () -> HttpClientFactory.provideHttpClient(serviceModule, contextProvider.get());
        this.appPreferencesProvider = DoubleCheck.provider(() -> ImageLoaderFactory.provideImageLoader(serviceModule, contextProvider.get()));
        this.fragmentLifecycleRegistrarProvider = () -> new FragmentLifecycleRegistrar(applicationProvider.get());
        this.appForegroundObserverProvider = DoubleCheck.provider(AppForegroundObserver::new);
        this.audioPlayerProvider = () -> new AudioPlayer(contextProvider.get());

        this.pelbeBexDatabaseProvider = DoubleCheck.provider(() -> DatabaseProvider.provideDatabase(databaseModule, contextProvider.get()));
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

        this.localCacheRepositoryProvider = DoubleCheck.provider(() -> new DefaultLocalCacheRepository(accountDaoProvider.get(), mainDispatcherProvider.get()));
        this.webSocketConfigProvider = () -> EventBusFactory.provideEventBus(serviceModule);
        this.okHttpClientProvider = DoubleCheck.provider(new RetrofitProvider(networkModule, localCacheRepositoryProvider));
        this.moshiProvider = DoubleCheck.provider(networkModule::providesMoshi);
        this.networkComponentProvider = DoubleCheck.provider(() -> new PelbeBexNetworkComponentProvider(new AppCoreComponent.Builder(this)));
        this.webSocketComponentHolderProvider = DoubleCheck.provider(() -> new WebSocketComponentHolder(new AppSocketComponent.Builder(this)));

        this.sessionEntityMapperProvider = SessionEntityMapper::new;
        this.userToUserEntityMapperProvider = () -> new UserToUserEntityMapper(groupDaoProvider.get());
        this.simpleUserToUserEntityMapperProvider = () -> new SimpleUserToUserEntityMapper(groupDaoProvider.get());
        this.personalizedSettingEntityMapperProvider = () -> new SessionAndOperationToUserPersonalizedSettingEntityMapper(emojiDaoProvider.get());
        this.transceiverMapperProvider = () -> new GroupIdAndUserEntityToTransceiverMapper(personalizedSettingDaoProvider.get());
        this.redEnvelopeEntityMapperProvider = () -> new RedEnvelopeToRedEnvelopeEntityMapper(profileDaoProvider.get());
        this.sessionRepositoryProvider = DoubleCheck.provider(() -> new DefaultSessionRepository(accountDaoProvider.get(), groupDaoProvider.get(), groupDao2Provider.get(), profileDaoProvider.get(), sessionEntityMapperProvider.get()));
        this.userProfileCacheProvider = DoubleCheck.provider(() -> new UserProfileCacheManager(networkComponentProvider.get(), groupDaoProvider.get(), personalizedSettingDaoProvider.get(), roomTransactionRunnerProvider.get(), userToUserEntityMapperProvider.get(), transceiverMapperProvider.get()));
        this.userRepositoryProvider = DoubleCheck.provider(() -> new DefaultUserRepository(networkComponentProvider.get(), webSocketComponentHolderProvider.get(), roomTransactionRunnerProvider.get(), groupDaoProvider.get(), userFtsDaoProvider.get(), accountDaoProvider.get(), emojiDaoProvider.get(), personalizedSettingDaoProvider.get(), userToUserEntityMapperProvider.get(), simpleUserToUserEntityMapperProvider.get(), personalizedSettingEntityMapperProvider.get(), userProfileCacheProvider.get()));
        this.authRepositoryProvider = DoubleCheck.provider(() -> new AuthRepository(networkComponentProvider.get()));
        this.authApiClientProvider = DoubleCheck.provider(() -> new AuthApiClient(networkComponentProvider.get()));
        this.walletRepositoryProvider = DoubleCheck.provider(() -> new DefaultWalletRepository(networkComponentProvider.get(), accountDaoProvider.get()));
        this.redEnvelopeRepositoryProvider = DoubleCheck.provider(() -> new RedEnvelopeRepository(networkComponentProvider.get(), redEnvelopeEntityMapperProvider.get(), profileDaoProvider.get()));

        this.loginUseCaseProvider = () -> new LoginUseCase(sessionRepositoryProvider.get(), authRepositoryProvider.get(), userRepositoryProvider.get(), notificationManagerProvider.get(), ioDispatcherProvider.get());
        this.automaticallyLoginUseCaseProvider = () -> new AutomaticallyLoginUseCase(sessionRepositoryProvider.get(), ioDispatcherProvider.get());
        this.kickOutUseCaseProvider = () -> new KickOutUseCase(sessionRepositoryProvider.get(), webSocketComponentHolderProvider.get(), ioDispatcherProvider.get());
        this.logoutUseCaseProvider = () -> new LogoutUseCase(sessionRepositoryProvider.get(), userRepositoryProvider.get(), userProfileCacheProvider.get(), localCacheRepositoryProvider.get(), notificationManagerProvider.get(), webSocketComponentHolderProvider.get(), ioDispatcherProvider.get());
        this.observeSessionUseCaseProvider = () -> new ObserveSessionUseCase(localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.scanLoginQrCodeUseCaseProvider = () -> new ScanLoginQrCodeUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.validateLoginQrCodeUseCaseProvider = () -> new ValidateLoginQrCodeUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
        this.registerUseCaseProvider = () -> new RegisterUseCase(authApiClientProvider.get(), userRepositoryProvider.get(), sessionRepositoryProvider.get(), notificationManagerProvider.get(), ioDispatcherProvider.get());
        this.getInviteCodeUseCaseProvider = () -> new GetInviteCodeUseCase(ioDispatcherProvider.get(), clipboardManagerProvider.get());
        this.getRegisterInfoUseCaseProvider = () -> new GetRegisterInfoUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.getSupportPhoneCountryCodeUseCaseProvider = () -> new GetSupportPhoneCountryCodeUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.isPhoneCanRegisterUseCaseProvider = () -> new IsPhoneCanRegisterUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.getVerifyCodeUseCaseProvider = () -> new GetVerifyCodeUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.checkVerifyCodeUseCaseProvider = () -> new CheckVerifyCodeUseCase(authApiClientProvider.get(), ioDispatcherProvider.get());
        this.recoveryAccountUseCaseProvider = () -> new RecoveryAccountUseCase(authRepositoryProvider.get(), ioDispatcherProvider.get());
        this.resetPasswordUseCaseProvider = () -> new ResetPasswordUseCase(authRepositoryProvider.get(), ioDispatcherProvider.get());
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
        this.alertFeedbackUseCaseProvider = () -> new AlertFeedbackUseCase(audioPlayerProvider.get(), vibratorProvider.get(), appPreferencesProvider.get(), ioDispatcherProvider.get());
        this.observeWebSocketRecoveredUseCaseProvider = () -> new ObserveWebSocketRecoveredUseCase(localCacheRepositoryProvider.get(), ioDispatcherProvider.get());
        this.getWalletTradingLogUseCaseProvider = () -> new GetWalletTradingLogUseCase(walletRepositoryProvider.get(), ioDispatcherProvider.get());
        this.syncWalletUseCaseProvider = () -> new SyncWalletUseCase(walletRepositoryProvider.get(), ioDispatcherProvider.get());
        this.jPushRegistrationUseCaseProvider = () -> new JPushRegistrationUseCase(contextProvider.get(), ioDispatcherProvider.get());
        // contacts
        this.fetchMeUseCaseProvider = () -> new FetchMeUseCase(userRepositoryProvider.get(), appPreferencesProvider.get(), ioDispatcherProvider.get());
        this.observeUserUseCaseProvider = () -> new ObserveUserUseCase(userRepositoryProvider.get(), ioDispatcherProvider.get());
    }

    @Override
    public void onAppInit(App application) {
        injectApp(application);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new AppActivityRetainedComponent.Builder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return new AppServiceComponent.Builder(this);
    }

    private App injectApp(App instance) {
        AppFieldSetter.setNetworkComponentManager(instance, networkComponentProvider.get());
        AppFieldSetter.setActivityLifecycleCallback(instance, fragmentLifecycleRegistrarProvider.get());
        AppFieldSetter.setNotificationManager(instance, notificationManagerProvider.get());
        return instance;
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder setApplicationModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponent(applicationContextModule);
        }
    }
}
