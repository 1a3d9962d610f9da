/*
 * An androidx.hilt assisted factory that builds ConversationViewModel on demand. The constructor
 * only stores 38 providers. Each create call takes one instance from every provider and passes
 * them, together with the SavedStateHandle it receives, to the view model constructor. Nothing is
 * resolved before create, so get runs again on every creation. Whether that returns a new or a
 * shared instance depends on each provider's binding.
 */
package app.chat.dialog;

import android.content.Context;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.chat.conversation.mapper.ChatItemMapper;
import app.chat.conversation.mapper.MessageItemMapper;
import app.chat.conversation.mapper.MessageReplyMapper;
import app.pelbebex.core.util.AppForegroundObserver;
import app.ixretro.presentation.ui.main.chat.conversation.ConversationViewModel;
import app.pelbebex.core.domain.chat.UnsendGroupMessageUseCase;
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase;
import app.pelbebex.core.domain.chatdetail.SyncGroupMemberUseCase;
import app.pelbebex.core.domain.conversation.DeleteGroupAnnouncementUseCase;
import app.pelbebex.core.domain.conversation.DeleteMessageUseCase;
import app.pelbebex.core.domain.conversation.GetDirectMessageUserIdUseCase;
import app.pelbebex.core.domain.conversation.GetMessageEmojiUseCase;
import app.pelbebex.core.domain.conversation.GetMessageImageSourceUseCase;
import app.pelbebex.core.domain.conversation.ObserveDirectUserUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupAnnouncementsUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupMessageReadUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupMessagesPagingDataUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupSpecificMessageUseCase;
import app.pelbebex.core.domain.conversation.ObserveGroupUseCase;
import app.pelbebex.core.domain.conversation.ObserveQuotableGroupMessageUseCase;
import app.pelbebex.core.domain.conversation.ObserveTotalGroupUnreadCountUseCase;
import app.pelbebex.core.domain.conversation.ObserveUserRoleInGroupUseCase;
import app.pelbebex.core.domain.conversation.ResendMessageUseCase;
import app.pelbebex.core.domain.conversation.SaveDraftMessageUseCase;
import app.pelbebex.core.domain.conversation.SearchMessageUseCase;
import app.pelbebex.core.domain.conversation.SendMessageUseCase;
import app.pelbebex.core.domain.conversation.SetMessageAsGroupAnnouncementUseCase;
import app.pelbebex.core.domain.conversation.SetMessageEmojiUseCase;
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase;
import app.pelbebex.core.domain.conversation.UnsetMessageEmojiUseCase;
import app.pelbebex.core.domain.network.ObserveNetworkRecoveredUseCase;
import app.pelbebex.core.domain.user.AddContactUseCase;
import app.pelbebex.domain.websocket.ObserveWebSocketRecoveredUseCase;
import app.pelbebex.core.domain.chat.InitializeGroupUseCase;
import app.pelbebex.domain.websocket.ObserveConnectionUseCase;

import androidx.lifecycle.SavedStateHandle;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * All fields are final and set once in the constructor, so one instance can serve repeated create
 * calls without carrying state between them.
 */
public final class ConversationViewModel_Factory implements ViewModelAssistedFactory<ConversationViewModel> {

    /**
     * For the first 33 fields, up to appForegroundObserver, each provider feeds the view model
     * argument at the same position. From ioDispatcher on, the view model position is one higher
     * because handle takes the 34th slot. So ioDispatcher, the 34th field, becomes the 35th
     * argument, and observeConnection, the 38th, becomes the 39th.
     */
    public final Provider<ObserveGroupUseCase> conversationRepository;

    public final Provider<ObserveTotalGroupUnreadCountUseCase> messageRepository;

    public final Provider<ObserveGroupMessageReadUseCase> userRepository;

    public final Provider<ObserveGroupMessagesPagingDataUseCase> groupRepository;

    public final Provider<ObserveGroupSpecificMessageUseCase> presenceRepository;

    public final Provider<SyncLastViewedMessagesUseCase> notificationRepository;
    public final Provider<GetDirectMessageUserIdUseCase> typingUseCase;
    public final Provider<ObserveDirectUserUseCase> sendMessageUseCase;
    public final Provider<ObserveUserRoleInGroupUseCase> loadHistoryUseCase;
    public final Provider<ObserveGroupAnnouncementsUseCase> deleteMessageUseCase;
    public final Provider<SyncGroupMemberUseCase> mediaCache;
    public final Provider<ObserveNetworkRecoveredUseCase> fileRepository;
    public final Provider<ObserveWebSocketRecoveredUseCase> settingsStore;
    public final Provider<AddContactUseCase> analytics;
    public final Provider<ObserveQuotableGroupMessageUseCase> networkMonitor;
    public final Provider<UnsendGroupMessageUseCase> draftStore;
    public final Provider<BlockMemberUseCase> encryptionManager;
    public final Provider<SendMessageUseCase> readReceiptTracker;
    public final Provider<DeleteMessageUseCase> contactSyncer;
    public final Provider<SetMessageAsGroupAnnouncementUseCase> stickerRepository;
    public final Provider<DeleteGroupAnnouncementUseCase> reactionRepository;
    public final Provider<ResendMessageUseCase> pinnedMessages;
    public final Provider<SearchMessageUseCase> muteManager;
    public final Provider<SaveDraftMessageUseCase> blockList;
    public final Provider<GetMessageImageSourceUseCase> searchIndex;
    public final Provider<SetMessageEmojiUseCase> translator;
    public final Provider<UnsetMessageEmojiUseCase> timeFormatter;
    public final Provider<GetMessageEmojiUseCase> linkPreviewer;
    public final Provider<MessageItemMapper> chatStyle;
    public final Provider<ChatItemMapper> chatTheme;
    public final Provider<MessageReplyMapper> chatNavigator;
    public final Provider<AlertViewDelegate> clock;
    public final Provider<AppForegroundObserver> appForegroundObserver;
    /**
     * ioDispatcher and mainDispatcher share the type CoroutineDispatcher. Only their order tells them apart, so
     * swapping provider34 and provider35 still compiles but hands the view model the wrong one.
     */
    public final Provider<CoroutineDispatcher> ioDispatcher;
    /**
     * Read in create just after ioDispatcher, so its instance becomes the 36th view model
     * argument.
     */
    public final Provider<CoroutineDispatcher> mainDispatcher;
    /**
     * Which Context this yields depends on the binding behind the provider; this class only
     * forwards it as the 37th view model argument.
     */
    public final Provider<Context> appContext;
    public final Provider<InitializeGroupUseCase> initializeGroup;
    public final Provider<ObserveConnectionUseCase> observeConnection;

    /**
     * Stores the providers without calling get and without null checks. A null provider therefore
     * only shows up as a NullPointerException when create first calls get on it.
     */
    public ConversationViewModel_Factory(Provider<ObserveGroupUseCase> provider, Provider<ObserveTotalGroupUnreadCountUseCase> provider2, Provider<ObserveGroupMessageReadUseCase> provider3, Provider<ObserveGroupMessagesPagingDataUseCase> provider4, Provider<ObserveGroupSpecificMessageUseCase> provider5, Provider<SyncLastViewedMessagesUseCase> provider6, Provider<GetDirectMessageUserIdUseCase> provider7, Provider<ObserveDirectUserUseCase> provider8, Provider<ObserveUserRoleInGroupUseCase> provider9, Provider<ObserveGroupAnnouncementsUseCase> provider10, Provider<SyncGroupMemberUseCase> provider11, Provider<ObserveNetworkRecoveredUseCase> provider12, Provider<ObserveWebSocketRecoveredUseCase> provider13, Provider<AddContactUseCase> provider14, Provider<ObserveQuotableGroupMessageUseCase> provider15, Provider<UnsendGroupMessageUseCase> provider16, Provider<BlockMemberUseCase> provider17, Provider<SendMessageUseCase> provider18, Provider<DeleteMessageUseCase> provider19, Provider<SetMessageAsGroupAnnouncementUseCase> provider20, Provider<DeleteGroupAnnouncementUseCase> provider21, Provider<ResendMessageUseCase> provider22, Provider<SearchMessageUseCase> provider23, Provider<SaveDraftMessageUseCase> provider24, Provider<GetMessageImageSourceUseCase> provider25, Provider<SetMessageEmojiUseCase> provider26, Provider<UnsetMessageEmojiUseCase> provider27, Provider<GetMessageEmojiUseCase> provider28, Provider<MessageItemMapper> provider29, Provider<ChatItemMapper> provider30, Provider<MessageReplyMapper> provider31, Provider<AlertViewDelegate> provider32, Provider<AppForegroundObserver> provider33, Provider<CoroutineDispatcher> provider34, Provider<CoroutineDispatcher> provider35, Provider<Context> provider36, Provider<InitializeGroupUseCase> provider37, Provider<ObserveConnectionUseCase> provider38) {

        // Parameter n goes to field n in declaration order; create relies on this when it reads
        // the fields back in the same order.
        this.conversationRepository = provider;

        this.messageRepository = provider2;

        this.userRepository = provider3;

        this.groupRepository = provider4;

        this.presenceRepository = provider5;

        this.notificationRepository = provider6;

        // From here on, fields are assigned without this. This works because the parameters are
        // named provider7 and up and never shadow a field name.
        typingUseCase = provider7;

        sendMessageUseCase = provider8;

        loadHistoryUseCase = provider9;

        deleteMessageUseCase = provider10;

        mediaCache = provider11;

        fileRepository = provider12;

        settingsStore = provider13;

        analytics = provider14;

        networkMonitor = provider15;

        draftStore = provider16;

        encryptionManager = provider17;

        readReceiptTracker = provider18;

        contactSyncer = provider19;

        stickerRepository = provider20;

        reactionRepository = provider21;

        pinnedMessages = provider22;

        muteManager = provider23;

        blockList = provider24;

        searchIndex = provider25;

        translator = provider26;

        timeFormatter = provider27;

        linkPreviewer = provider28;

        chatStyle = provider29;

        chatTheme = provider30;

        chatNavigator = provider31;

        clock = provider32;

        appForegroundObserver = provider33;

        // Must receive provider34, the first CoroutineDispatcher, to stay in line with the ioDispatcher slot passed
        // to ConversationViewModel.
        ioDispatcher = provider34;

        mainDispatcher = provider35;

        appContext = provider36;

        initializeGroup = provider37;

        observeConnection = provider38;
    }

    /**
     * Each call invokes get on all 38 providers. Whether two view models built by this factory
     * share a dependency is therefore decided by each provider, not by this method.
     */
    @Override
    public ConversationViewModel create(SavedStateHandle handle) {

        // Java evaluates these arguments left to right. So the providers are called in list order,
        // and if one get throws, the ones after it are not called and no view model is built.
        // handle goes between appForegroundObserver.get() and ioDispatcher.get(), as the 34th of
        // 39 arguments.
        return new ConversationViewModel(
                conversationRepository.get(),
                messageRepository.get(),
                userRepository.get(),
                groupRepository.get(),
                presenceRepository.get(),
                notificationRepository.get(),
                typingUseCase.get(),
                sendMessageUseCase.get(),
                loadHistoryUseCase.get(),
                deleteMessageUseCase.get(),
                mediaCache.get(),
                fileRepository.get(),
                settingsStore.get(),
                analytics.get(),
                networkMonitor.get(),
                draftStore.get(),
                encryptionManager.get(),
                readReceiptTracker.get(),
                contactSyncer.get(),
                stickerRepository.get(),
                reactionRepository.get(),
                pinnedMessages.get(),
                muteManager.get(),
                blockList.get(),
                searchIndex.get(),
                translator.get(),
                timeFormatter.get(),
                linkPreviewer.get(),
                chatStyle.get(),
                chatTheme.get(),
                chatNavigator.get(),
                clock.get(),
                appForegroundObserver.get(),
                handle,
                ioDispatcher.get(),
                mainDispatcher.get(),
                appContext.get(),
                initializeGroup.get(),
                observeConnection.get()
        );
    }
}
