/*
 * Builds a ConversationViewModel_Factory from 38 javax.inject.Provider arguments without calling
 * get on any of them, so no dependency is created here. Dependencies are first obtained when the
 * factory's create runs. Each argument's position, not its name, decides which factory slot it
 * fills. For example, typingUseCase is the seventh argument, carries a
 * GetDirectMessageUserIdUseCase provider, and lands in the factory's seventh field.
 */
package app.chat.dialog;

import android.content.Context;

import app.ixretro.presentation.util.AlertViewDelegate;
import app.chat.conversation.mapper.ChatItemMapper;
import app.chat.conversation.mapper.MessageItemMapper;
import app.chat.conversation.mapper.MessageReplyMapper;
import app.pelbebex.core.util.AppForegroundObserver;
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

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Holds only a static helper that forwards its 38 providers unchanged, in order, to the
 * ConversationViewModel_Factory constructor.
 */
public final class ConversationViewModelFactoryProvider {

    /**
     * Adding, removing or reordering a dependency means changing four things together: this
     * signature, the factory constructor, its fields and the argument list in create. All four
     * must stay in the same order. Only the types guard the order; nothing checks it at run time.
     */
    public static ConversationViewModel_Factory create(Provider<ObserveGroupUseCase> provider,
                                                       Provider<ObserveTotalGroupUnreadCountUseCase> provider2,
                                                       Provider<ObserveGroupMessageReadUseCase> provider3,
                                                       Provider<ObserveGroupMessagesPagingDataUseCase> provider4,
                                                       Provider<ObserveGroupSpecificMessageUseCase> provider5,
                                                       Provider<SyncLastViewedMessagesUseCase> provider6,
                                                       Provider<GetDirectMessageUserIdUseCase> typingUseCase,
                                                       Provider<ObserveDirectUserUseCase> sendMessageUseCase,
                                                       Provider<ObserveUserRoleInGroupUseCase> loadHistoryUseCase,
                                                       Provider<ObserveGroupAnnouncementsUseCase> deleteMessageUseCase,
                                                       Provider<SyncGroupMemberUseCase> mediaCache,
                                                       Provider<ObserveNetworkRecoveredUseCase> fileRepository,
                                                       Provider<ObserveWebSocketRecoveredUseCase> settingsStore,
                                                       Provider<AddContactUseCase> analytics,
                                                       Provider<ObserveQuotableGroupMessageUseCase> networkMonitor,
                                                       Provider<UnsendGroupMessageUseCase> draftStore,
                                                       Provider<BlockMemberUseCase> encryptionManager,
                                                       Provider<SendMessageUseCase> readReceiptTracker,
                                                       Provider<DeleteMessageUseCase> contactSyncer,
                                                       Provider<SetMessageAsGroupAnnouncementUseCase> stickerRepository,
                                                       Provider<DeleteGroupAnnouncementUseCase> reactionRepository,
                                                       Provider<ResendMessageUseCase> pinnedMessages,
                                                       Provider<SearchMessageUseCase> muteManager,
                                                       Provider<SaveDraftMessageUseCase> blockList,
                                                       Provider<GetMessageImageSourceUseCase> searchIndex,
                                                       Provider<SetMessageEmojiUseCase> translator,
                                                       Provider<UnsetMessageEmojiUseCase> timeFormatter,
                                                       Provider<GetMessageEmojiUseCase> linkPreviewer,
                                                       Provider<MessageItemMapper> chatStyle,
                                                       Provider<ChatItemMapper> chatTheme,
                                                       Provider<MessageReplyMapper> chatNavigator,
                                                       Provider<AlertViewDelegate> clock,
                                                       Provider<AppForegroundObserver> appForegroundObserver,
                                                       Provider<CoroutineDispatcher> ioDispatcher,
                                                       Provider<CoroutineDispatcher> mainDispatcher,
                                                       Provider<Context> appContext,
                                                       Provider<InitializeGroupUseCase> initializeGroup,
                                                       Provider<ObserveConnectionUseCase> observeConnection) {

        // Passes the arguments straight through. Two arguments of the same type, such as the two
        // CoroutineDispatcher providers, can be swapped without a compile error.
        return new ConversationViewModel_Factory(provider, provider2, provider3, provider4, provider5, provider6, typingUseCase, sendMessageUseCase, loadHistoryUseCase, deleteMessageUseCase, mediaCache, fileRepository, settingsStore, analytics, networkMonitor, draftStore, encryptionManager, readReceiptTracker, contactSyncer, stickerRepository, reactionRepository, pinnedMessages, muteManager, blockList, searchIndex, translator, timeFormatter, linkPreviewer, chatStyle, chatTheme, chatNavigator, clock, appForegroundObserver, ioDispatcher, mainDispatcher, appContext, initializeGroup, observeConnection);
    }
}
