/*
 * Lets a screen offer to add its shown user as a friend, without knowing the view model type.
 */
package app.ixretro.presentation.ui.main.chat.conversation

/** A screen model that can add the user it shows as a friend. */
interface FriendActionViewModel {

    fun agreeAddFriend()
}
