/*
 * Reads the clipboard and checks whether its text is an invite code. execute wraps the parse
 * outcome in Result2.Success, so a clipboard that does not match still yields a success, with
 * result false.
 */
package app.pelbebex.core.domain.register

import android.content.ClipboardManager
import android.os.Build
import app.domain.FlowUseCase
import app.result.Result2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class GetInviteCodeUseCase(
    coroutineDispatcher: CoroutineDispatcher,
    private val clipboardManager: ClipboardManager,
) : FlowUseCase<Unit, GetInviteCodeUseCase.InviteCodeCheckResult>(coroutineDispatcher) {

    override fun execute(parameters: Unit) = flow {
        // On O and later only the first item of the primary clip is read. A missing clip, item or
        // text becomes an empty string, which never matches.
        val clipboardString =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                clipboardManager.primaryClip?.getItemAt(0)?.text ?: ""
            } else {
                clipboardManager.text.toString()
            }
        emit(Result2.Success(parseInviteCode(clipboardString.toString())))
    }

    private fun parseInviteCode(clipboardString: String): InviteCodeCheckResult {
        // The whole string must be one of three prefixes, a hyphen and exactly six ASCII letters
        // or digits, so surrounding spaces or extra characters fail.
        val inviteCodeCheck = clipboardString.matches(
            "^gu-[a-zA-Z0-9]{6}$|^mee-[a-zA-Z0-9]{6}$|^365-[a-zA-Z0-9]{6}$".toRegex(),
        )
        return if (inviteCodeCheck) {
            // The pattern allows only one hyphen, so index 1 holds the full code: "mee-Ab12Cd"
            // yields "Ab12Cd".
            val code = clipboardString.split("-")[1]
            InviteCodeCheckResult(true, code)
        } else {
            InviteCodeCheckResult(false)
        }
    }

    /**
     * code stays empty whenever result is false.
     */
    data class InviteCodeCheckResult(val result: Boolean, val code: String = "")
}
