/*
 * Models the rows of a friend and group search list: friend and group entries, section headers,
 * footers carrying further items, and an empty marker. The friend and group entries implement
 * Parcelable by hand. Each can also convert itself into the ListItem type that the footers'
 * moreList holds.
 */
package app.friend.model.item

import android.os.Parcel
import android.os.Parcelable
import app.alerts.consumers.CharHolder
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment.ListItem

sealed class FriendListItem {
    data class FriendItem(
        override val firstLetter: Char,
        val userId: String,
        val nickname: String,
        val queryString: String,
        val photoUrl: String
    ) : FriendListItem(), Parcelable, CharHolder {
        companion object CREATOR : Parcelable.Creator<FriendItem> {
            /**
             * Reads fields in the same order writeToParcel writes them: first the letter as an
             * Int, then four strings. The !! throws NullPointerException if the parcel holds a
             * null string.
             */
            override fun createFromParcel(parcel: Parcel) =
                FriendItem(parcel.readInt().toChar(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<FriendItem>(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The Char is stored as its Int code so that createFromParcel can restore it with
            // toChar; for example, 'A' is written as 65.
            dest.writeInt(firstLetter.toInt())
            dest.writeString(userId)
            dest.writeString(nickname)
            dest.writeString(queryString)
            dest.writeString(photoUrl)
        }

        fun toMoreItem(): ListItem {
            // The fourth argument is an empty string rather than queryString, so the search text
            // is not carried into the ListItem.
            return ListItem.FriendMore(firstLetter, userId, nickname, "", photoUrl)
        }
    }

    data class GroupItem(
        override val firstLetter: Char,
        val groupId: String,
        val groupTitle: String,
        val queryString: String,
        val photoUrl: String
    ) : FriendListItem(), Parcelable, CharHolder {
        companion object CREATOR : Parcelable.Creator<GroupItem> {
            /**
             * Mirrors writeToParcel's order exactly; reordering either side would put strings into
             * the wrong fields.
             */
            override fun createFromParcel(parcel: Parcel) =
                GroupItem(parcel.readInt().toChar(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<GroupItem>(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(firstLetter.toInt())
            dest.writeString(groupId)
            dest.writeString(groupTitle)
            dest.writeString(queryString)
            dest.writeString(photoUrl)
        }

        fun toMoreItem(): ListItem {
            // As with friends, the query slot is filled with an empty string.
            return ListItem.GroupMore(firstLetter, groupId, groupTitle, "", photoUrl)
        }
    }

    /**
     * A footer keeps the query together with the list of extra ListItem entries, such as those
     * built by toMoreItem.
     */
    data class FriendFooter(val queryString: String, val moreList: List<ListItem>): FriendListItem()
    /**
     * The header text is given as a string resource id, not as literal text.
     */
    data class Header(val stringResId: Int): FriendListItem()
    data class GroupFooter(val queryString: String, val moreList: List<ListItem>): FriendListItem()

    /**
     * A singleton with no data, marking a list with nothing to show.
     */
    object EmptyItem: FriendListItem()
}
