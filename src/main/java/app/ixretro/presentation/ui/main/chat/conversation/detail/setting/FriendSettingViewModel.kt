/*
 * Backs a friend settings screen: it takes the member id from FriendSettingFragment's
 * getMemberId(), observes that member into memberInfo, and runs block, unblock and delete-contact
 * requests as flows in viewModelScope. Each action flow calls releaseViewModel on the delegate
 * when collection starts and clearViewModel when it completes or its upstream throws.
 * Result2.Error values are handled by walking the exception's cause chain for a ChatApiException.
 * A connection failure goes to the delegate's handleConnectionError, and a server failure is only
 * logged.
 */
package app.ixretro.presentation.ui.main.chat.conversation.detail.setting

import timber.log.Timber
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelbebex.core.data.api.dto.request.PostBlockUser
import app.pelbebex.core.data.api.exception.ChatApiException
import app.chat.api.errors.ChatFailure.ConnectionFailure
import app.chat.api.errors.ChatFailure.UnexpectedFailure as ServerFailure
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase
import app.pelbebex.core.domain.chatdetail.ObserveGroupMemberUseCase
import app.pelbebex.core.domain.chatdetail.UnblockMemberUseCase
import app.pelbebex.core.domain.user.GetDirectGroupIdUseCase
import app.pelbebex.core.domain.user.RemoveContactUseCase
import app.ixretro.presentation.util.AlertViewDelegate
import app.alerts.consumers.provideGeneralAlertConsumer
import app.ixretro.presentation.ui.main.chat.conversation.detail.group.model.MemberInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.result.Result2
import app.result.SingleEvent
import app.result.dataOrNull
import app.result.isSucceeded

/**
 * observerGroupMemberUseCase is not kept as a field; it is only passed to observeMember during
 * init.
 */
class FriendSettingViewModel constructor(
    private val deleteGroupMessageUseCase: DeleteGroupMessageUseCase,
    private val blockMemberUseCase: BlockMemberUseCase,
    private val unblockMemberUseCase: UnblockMemberUseCase,
    private val getDirectGroupIdUseCase: GetDirectGroupIdUseCase,
    private val viewInteractionDelegate: AlertViewDelegate,
    private val removeContactUseCase: RemoveContactUseCase,
    observerGroupMemberUseCase: ObserveGroupMemberUseCase,
    val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Set only when the contact removal returns Success, carrying that result's data inside a
     * SingleEvent.
     */
    val contactDeleted = MutableLiveData<SingleEvent<Boolean>>()
    /**
     * Stays unset until the member flow emits a result that has data; later emissions overwrite
     * it.
     */
    val memberInfo = MutableLiveData<MemberInfo>()

    init {
        // Starting here means member observation runs for the ViewModel's whole life without any
        // call from the screen.
        observeMember(observerGroupMemberUseCase)
    }

    /**
     * Only a connection failure in the cause chain leads to any action here; other errors pass
     * through onEach without an alert or a log.
     */
    fun blockMember() {
        blockMemberUseCase.execute(PostBlockUser(with(FriendSettingFragment) { getMemberId() }))
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .catch {
                // This catch sits upstream of onEach, so it sees only exceptions thrown by the use
                // case flow. Because catch completes the flow normally, onCompletion then calls
                // clearViewModel a second time.
                viewInteractionDelegate.clearViewModel()
            }
            .onEach { result ->
                if (result is Result2.Error) {
                    // Walks the cause chain for the first API exception carrying a connection failure.
                    generateSequence<Throwable>(result.exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .firstOrNull { it.errorStatus is ConnectionFailure }
                        ?.let { apiException ->
                            viewInteractionDelegate.handleConnectionError(
                                apiException.errorStatus as ConnectionFailure,
                                blockMemberUseCase.provideGeneralAlertConsumer(viewInteractionDelegate)
                            )
                            // The connection failure message is logged at debug level after the
                            // alert has been requested.
                            Timber.d(apiException.errorStatus.message)
                        }
                }
            }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

    /**
     * Chains three requests: look up the direct group id, delete that group's messages for
     * everyone, then remove the contact. Removal still runs when the lookup fails, because the
     * else branch emits Unit, and when the delete fails, because map always yields Unit.
     */
    fun deleteContact() {
        getDirectGroupIdUseCase(GetDirectGroupIdUseCase.Parameters(with(FriendSettingFragment) { getMemberId() }))
            .onStart {
                // Called when collection starts, before the group id request is made.
                viewInteractionDelegate.releaseViewModel()
            }
            .catch {
                // Guards only the group id flow; exceptions thrown by the later delete or remove
                // flows are not caught here.
                viewInteractionDelegate.clearViewModel()
            }
            .flatMapMerge { result ->
                if (result.isSucceeded) {
                    // The same action value is passed to the delete request and to the alert
                    // consumer, so the alert is built for the action that was attempted.
                    val action = DeleteGroupMessageUseCase.Parameters.Action.DeleteForEveryone
                    deleteGroupMessageUseCase(
                        DeleteGroupMessageUseCase.Parameters(
                            groupId = (result.dataOrNull() ?: ""),
                            action = action
                        ),
                    )
                        .map { deleteResult ->
                            if (deleteResult is Result2.Error) {
                                // The connection scan and the server scan below are independent
                                // walks, so a cause chain holding both kinds triggers both the
                                // alert and the error log.
                                generateSequence<Throwable>(deleteResult.exception) { it.cause }
                                    .filterIsInstance<ChatApiException>()
                                    .firstOrNull { it.errorStatus is ConnectionFailure }
                                    ?.let { apiException ->
                                        viewInteractionDelegate.handleConnectionError(
                                            apiException.errorStatus as ConnectionFailure,
                                            deleteGroupMessageUseCase.provideGeneralAlertConsumer(viewInteractionDelegate, action)
                                        )
                                        // Both the connection scan and the server scan inspect the
                                        // same deleteResult.exception.
                                        Timber.d(apiException.errorStatus.message)
                                    }
                                generateSequence<Throwable>(deleteResult.exception) { it.cause }
                                    .filterIsInstance<ChatApiException>()
                                    .firstOrNull { it.errorStatus is ServerFailure }
                                    ?.let { apiException ->
                                        Timber.e((apiException.errorStatus as ServerFailure).message)
                                    }
                            }
                            // Turning every delete result into Unit keeps a failed delete from
                            // stopping the chain before the contact is removed.
                            Unit
                        }
                } else flowOf(Unit)
            }
            .flatMapMerge {
                // One removal request is made for each Unit emitted upstream. For example, two
                // group id emissions would lead to two removals.
                removeContactUseCase(RemoveContactUseCase.Parameters(with(FriendSettingFragment) { getMemberId() }))
            }

            .onEach { result ->
                when (result) {
                    is Result2.Success -> contactDeleted.value = SingleEvent(result.data)
                    is Result2.Error -> {
                        // Unlike blockMember, no alert consumer is passed here; only the
                        // ConnectionFailure itself is given to the delegate.
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .firstOrNull { it.errorStatus is ConnectionFailure }
                            ?.let { apiException ->
                                viewInteractionDelegate.handleConnectionError(apiException.errorStatus as ConnectionFailure)
                                // Logged at debug level only when a connection failure was found
                                // in the removal error.
                                Timber.d(apiException.errorStatus.message)
                            }
                        generateSequence<Throwable>(result.exception) { it.cause }
                            .filterIsInstance<ChatApiException>()
                            .firstOrNull { it.errorStatus is ServerFailure }
                            ?.let { apiException ->
                                Timber.e((apiException.errorStatus as ServerFailure).message)
                            }
                    }
                }
            }
            .onCompletion { viewInteractionDelegate.clearViewModel() }
            .launchIn(viewModelScope)
    }

    /**
     * A result without data, such as an error, leaves the previous memberInfo in place instead of
     * clearing it.
     */
    private fun observeMember(observerGroupMemberUseCase: ObserveGroupMemberUseCase) {
        observerGroupMemberUseCase.execute(with(FriendSettingFragment) { getMemberId() })
            .onEach { result ->
                result.dataOrNull()?.let {
                    // The last argument is true whenever deleteAt is set. For example, a member
                    // with any non-null deleteAt yields true, and a null deleteAt yields false.
                    memberInfo.value = MemberInfo(
                        it.username,
                        it.nickname,
                        it.avatar,
                        it.note,
                        it.avatarThumbnail,
                        it.blocked,
                        it.deleteAt != null,
                    )
                }
            }.launchIn(viewModelScope)
    }

    /**
     * The member id is passed directly, while blockMember wraps it in PostBlockUser.
     */
    fun unblockMember() {
        unblockMemberUseCase.execute(with(FriendSettingFragment) { getMemberId() })
            .onStart { viewInteractionDelegate.releaseViewModel() }
            .catch {
                // As in blockMember, this catch covers only the use case flow, and onCompletion
                // follows it with another clearViewModel.
                viewInteractionDelegate.clearViewModel()
            }
            .onEach { result ->
                if (result is Result2.Error) {
                    generateSequence<Throwable>(result.exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .firstOrNull { it.errorStatus is ConnectionFailure }
                        ?.let { apiException ->
                            viewInteractionDelegate.handleConnectionError(apiException.errorStatus as ConnectionFailure)
                            // Debug log of the connection failure message after the delegate has
                            // been notified.
                            Timber.d(apiException.errorStatus.message)
                        }
                    // Server failures produce only an error log, with no alert shown to the user.
                    generateSequence<Throwable>(result.exception) { it.cause }
                        .filterIsInstance<ChatApiException>()
                        .firstOrNull { it.errorStatus is ServerFailure }
                        ?.let { apiException ->
                            Timber.e((apiException.errorStatus as ServerFailure).message)
                        }
                }
            }.onCompletion { viewInteractionDelegate.clearViewModel() }.launchIn(viewModelScope)
    }

}
