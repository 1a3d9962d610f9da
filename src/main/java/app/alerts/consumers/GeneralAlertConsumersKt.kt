/*
 * Supplies, for each use case, a predicate that runs on a connection failure, reads its error
 * code, may show an alert through the given AlertViewDelegate and returns whether it dealt with
 * the failure. Extension functions on the use-case types only select the overload, and no function
 * reads its receiver's value. Some use cases map to shared singleton objects that accept every
 * failure without showing anything. The others build a fresh anonymous object on each call that
 * captures the delegate, and for message deletion also the action. Those return true exactly when
 * they showed a message and false otherwise, leaving the failure to the caller. Parameter errors
 * are matched on the exact parameter name carried by a ParamInvalid.Body code.
 */
package app.alerts.consumers

import app.ui.res.AppStrings
import app.ixretro.presentation.util.AlertViewDelegate
import app.chat.api.errors.ChatFailure
import app.pelbebex.core.data.api.dto.response.ChatErrorResponse
import app.pelbebex.core.domain.chat.DeleteGroupMessageUseCase
import app.pelbebex.core.domain.chat.SyncBriefGroupsUseCase
import app.pelbebex.core.domain.chat.UnsendGroupMessageUseCase
import app.pelbebex.core.domain.chatdetail.BlockMemberUseCase
import app.pelbebex.core.domain.conversation.DeleteGroupAnnouncementUseCase
import app.pelbebex.core.domain.conversation.SendMessageUseCase
import app.pelbebex.core.domain.conversation.SetMessageAsGroupAnnouncementUseCase
import app.pelbebex.core.domain.conversation.SyncLastViewedMessagesUseCase
import app.pelbebex.core.domain.register.IsPhoneCanRegisterUseCase
import app.pelbebex.core.domain.register.RegisterUseCase
import app.pelbebex.core.domain.report.ReportUserUseCase
import app.pelbebex.core.domain.session.FetchMeUseCase
import app.pelbebex.core.domain.session.ValidateLoginQrCodeUseCase
import app.pelbebex.core.domain.user.AddContactUseCase
import app.pelbebex.core.domain.user.ChangePasswordUseCase
import app.pelbebex.core.domain.user.DeleteUserMeUseCase
import app.pelbebex.core.domain.user.SearchContactsUseCase
import app.pelbebex.core.domain.user.UploadAvatarUseCase
import app.pelbebex.core.domain.verification.CheckVerifyCodeUseCase
import app.pelbebex.core.domain.verification.RecoveryAccountUseCase

/**
 * Every send failure is consumed with no alert, through the shared singleton rather than a new
 * object per call.
 */
fun SendMessageUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerSendMessage

/**
 * The captured action only changes which text the generic Unknown and DbUnknown failures show. The
 * owner_id branch ignores it.
 */
fun DeleteGroupMessageUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
    action: DeleteGroupMessageUseCase.Parameters.Action,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    // Unknown or DbUnknown shows a delete error, and a body ParamInvalid on owner_id shows the
    // invalid-owner error. Each call to the delegate is turned into true with let, and every other
    // code returns false. Example: DbUnknown with DeleteForSelf shows deleteForSelfError and
    // returns true.
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean =
        when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.Unknown,
            is ChatErrorResponse.ErrorCode.DbUnknown,
            -> viewInteractionDelegate.showMessageResource(
                when (action) {
                    // Every action other than DeleteForSelf falls through to the general
                    // delete-message text.
                    DeleteGroupMessageUseCase.Parameters.Action.DeleteForSelf -> AppStrings.deleteForSelfError
                    else -> AppStrings.deleteMessageError
                },
                null,
            ).let { true }

            is ChatErrorResponse.ErrorCode.ParamInvalid.Body -> when (failure.parameterName) {
                "owner_id" -> viewInteractionDelegate.showMessageResource(AppStrings.invalidOwnerError, null).let { true }
                else -> false
            }

            else -> false
        }
}

/**
 * Unsend failures are all consumed silently by the shared object.
 */
fun UnsendGroupMessageUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerUnsend

/**
 * Group sync failures never raise an alert here, yet still count as handled.
 */
fun SyncBriefGroupsUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerSyncGroups

/**
 * Setting an announcement swallows every connection failure through its singleton.
 */
fun SetMessageAsGroupAnnouncementUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerSetAnnouncement

/**
 * Deleting an announcement likewise consumes all failures without a message.
 */
fun DeleteGroupAnnouncementUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerDeleteAnnouncement

fun RegisterUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
): (ChatFailure.ConnectionFailure) -> Boolean = object : (ChatFailure.ConnectionFailure) -> Boolean {
    // DataExist and DataInvalid are compared by equality before the parameter check. After them, a
    // body ParamInvalid on invite_code or code shows its own text. Any other parameter name or
    // code returns false.
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        return if (it.errorCode == ChatErrorResponse.ErrorCode.DataExist) {
            viewInteractionDelegate.showMessage(AppStrings.accountAlreadyExistsError).let { true }
        } else if (it.errorCode == ChatErrorResponse.ErrorCode.DataInvalid) {
            viewInteractionDelegate.showMessage(AppStrings.registerDataInvalidError).let { true }
        } else when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.ParamInvalid.Body -> when (failure.parameterName) {
                "invite_code" -> viewInteractionDelegate.showMessage(AppStrings.invalidInviteCodeError).let { true }
                "code" -> viewInteractionDelegate.showMessage(AppStrings.invalidCodeError).let { true }
                else -> false
            }

            else -> false
        }
    }
}

fun IsPhoneCanRegisterUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // The match result is computed first, and also shows the message only when it is true, so
        // the returned value and the alert always agree.
        return (it.errorCode is ChatErrorResponse.ErrorCode.DataExist).also { result ->
            if (result) {
                viewInteractionDelegate.showMessage(AppStrings.phoneAlreadyRegisteredError)
            }
        }
    }
}

/**
 * Failures while syncing last-viewed messages are consumed with no alert.
 */
fun SyncLastViewedMessagesUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerSyncLastViewed

fun BlockMemberUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        val failure = it.errorCode
        // Only a body ParamInvalid naming block_id counts. The is check smart-casts failure, so
        // parameterName can be read in the same condition.
        return (failure is ChatErrorResponse.ErrorCode.ParamInvalid.Body && failure.parameterName == "block_id").also { result ->
            if (result) {
                viewInteractionDelegate.showMessageResource(AppStrings.invalidUserError, null)
            }
        }
    }
}

fun ReportUserUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        val failure = it.errorCode
        // Same pattern as blocking, keyed on user_id and showing the report-specific error.
        return (failure is ChatErrorResponse.ErrorCode.ParamInvalid.Body && failure.parameterName == "user_id").also { result ->
            if (result) {
                viewInteractionDelegate.showMessageResource(AppStrings.invalidReportUserError, null)
            }
        }
    }
}

/**
 * Fetching the current user swallows every connection failure via its singleton.
 */
fun FetchMeUseCase.provideGeneralAlertConsumer() = AcceptAllConsumerFetchMe

fun ValidateLoginQrCodeUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // Forbidden is checked first and shows the QR-login error. Otherwise only a body
        // ParamInvalid on passcode is handled, and everything else returns false.
        return if (it.errorCode == ChatErrorResponse.ErrorCode.Forbidden) {
            viewInteractionDelegate.showMessageResource(AppStrings.qrLoginForbiddenError, null).let { true }
        } else when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.ParamInvalid.Body -> when (failure.parameterName) {
                "passcode" -> viewInteractionDelegate.showMessageResource(AppStrings.invalidPasscodeError, null).let { true }
                else -> false
            }

            else -> false
        }
    }
}

fun AddContactUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        val failure = it.errorCode
        // A contact parameter error reuses the same invalid-user text that blocking shows.
        return (failure is ChatErrorResponse.ErrorCode.ParamInvalid.Body && failure.parameterName == "contact").also { result ->
            if (result) {
                viewInteractionDelegate.showMessageResource(AppStrings.invalidUserError, null)
            }
        }
    }
}

fun SearchContactsUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        val failure = it.errorCode
        // Matches the same contact parameter as adding a contact but shows a search-specific
        // message.
        return (failure is ChatErrorResponse.ErrorCode.ParamInvalid.Body && failure.parameterName == "contact").also { result ->
            if (result) {
                viewInteractionDelegate.showMessageResource(AppStrings.invalidSearchContactError, null)
            }
        }
    }
}

fun CheckVerifyCodeUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // A body ParamInvalid on code and a DataInvalid code both lead to the one invalid-code
        // message. Example: ParamInvalid.Body naming phone yields false with no alert.
        val action = when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.ParamInvalid.Body -> when (failure.parameterName) {
                "code" -> true
                else -> false
            }

            is ChatErrorResponse.ErrorCode.DataInvalid -> true
            else -> false
        }
        if (action) {
            viewInteractionDelegate.showMessage(AppStrings.invalidCodeError)
        }
        return action
    }
}

fun UploadAvatarUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // Only DataInvalid is handled, and it shows the invalid-avatar message through showMessage
        // with a second argument.
        val action = it.errorCode == ChatErrorResponse.ErrorCode.DataInvalid
        if (action) {
            viewInteractionDelegate.showMessage(AppStrings.invalidAvatarError, "")
        }
        return action
    }
}

fun DeleteUserMeUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // Only the generic Unknown and DbUnknown codes show the delete-account failure, and every
        // more specific code is left to the caller.
        val action = when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.Unknown,
            is ChatErrorResponse.ErrorCode.DbUnknown,
            -> true
            else -> false
        }
        if (action) {
            viewInteractionDelegate.showMessageResource(AppStrings.deleteAccountFailedError, null)
        }
        return action
    }
}

fun ChangePasswordUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // Handles only a body ParamInvalid naming old_password, and other parameter names return
        // false.
        val action = when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.ParamInvalid.Body -> when (failure.parameterName) {
                "old_password" -> true
                else -> false
            }
            else -> false
        }
        if (action) {
            viewInteractionDelegate.showMessage(AppStrings.invalidOldPasswordError, "")
        }
        return action
    }
}

fun RecoveryAccountUseCase.provideGeneralAlertConsumer(
    viewInteractionDelegate: AlertViewDelegate,
) = object : (ChatFailure.ConnectionFailure) -> Boolean {
    override fun invoke(it: ChatFailure.ConnectionFailure): Boolean {
        // Body errors on code or phone, and DataInvalid, all share one recovery message. Example:
        // a ParamInvalid.Body naming email returns false.
        val action = when (val failure = it.errorCode) {
            is ChatErrorResponse.ErrorCode.ParamInvalid.Body -> when (failure.parameterName) {
                "code",
                "phone",
                -> true

                else -> false
            }

            is ChatErrorResponse.ErrorCode.DataInvalid -> true
            else -> false
        }
        if (action) {
            viewInteractionDelegate.showMessage(AppStrings.recoveryInvalidDataError, "")
        }
        return action
    }
}
