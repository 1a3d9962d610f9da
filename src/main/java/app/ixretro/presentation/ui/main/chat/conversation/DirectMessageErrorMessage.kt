/*
 * Supplies a fixed message, through a lambda, for a direct-message user that cannot be found.
 */
package app.ixretro.presentation.ui.main.chat.conversation

object DirectMessageErrorMessage : () -> Any {
    override fun invoke(): Any {
        return "couldn't find direct message user (shouldn't happen)"
    }
}
