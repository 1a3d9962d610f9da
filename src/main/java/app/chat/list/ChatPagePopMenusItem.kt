/*
 * Holds the drawable and string resource ids of one popup menu entry.
 */
package app.chat.list

data class ChatPagePopMenusItem(val drawableResId: Int, val stringResId: Int)
