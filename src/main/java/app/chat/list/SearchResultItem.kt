/*
 * Models the rows of a chat search result list as one sealed hierarchy: section headers, friend
 * and group hits with footers that hold overflow items, an empty-result marker, and chat-history
 * hits, either single or grouped. Friend, group and single-history hits implement Parcelable by
 * hand. Each writeToParcel writes its fields in a fixed order, and the matching Creator reads them
 * back in that same order, so the two must always change together. Friend and group hits convert
 * to ListItem through toMoreItem for the check-more list.
 */
package app.chat.list

import android.os.Parcel
import android.os.Parcelable
import app.alerts.consumers.CharHolder
import app.ixretro.presentation.ui.main.chat.search.ChatFriendAndGroupCheckMoreFragment.ListItem
import java.time.LocalDateTime

sealed class SearchResultItem {
    data class SearchHeader(
        val stringResId: Int
    ) : SearchResultItem()

    data class FriendSearch(
        override val firstLetter: Char,
        val userId: String,
        val nickname: String,
        val queryString: String,
        val photoUrl: String
    ) : SearchResultItem(), Parcelable, CharHolder {
        /**
         * Rebuilds a FriendSearch in write order. The Int is turned back into a Char, and each
         * string gets !!, which holds because writeToParcel only writes non-null Kotlin Strings.
         */
        class FriendSearchCreator : Parcelable.Creator<FriendSearch> {
            override fun createFromParcel(source: Parcel): FriendSearch = FriendSearch(
                firstLetter = source.readInt().toChar(),
                userId = source.readString()!!,
                nickname = source.readString()!!,
                queryString = source.readString()!!,
                photoUrl = source.readString()!!
            )
    
            override fun newArray(size: Int): Array<out FriendSearch?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Char travels as its code, for example 'K' is written as 75 and read back as 'K'.
            parcel.writeInt(firstLetter.toInt())
            parcel.writeString(userId)
            parcel.writeString(nickname)
            parcel.writeString(queryString)
            parcel.writeString(photoUrl)
        }

        /**
         * The fourth argument is an empty string, so queryString is not carried into the ListItem.
         * The other fields are passed in constructor order.
         */
        fun toMoreItem(): ListItem =
            ListItem.FriendMore(
                firstLetter,
                userId,
                nickname,
                "",
                photoUrl
            )

        companion object {
            @JvmField
            val CREATOR = FriendSearchCreator()
        }
    }

    /**
     * Closes the friend section, holding the query and the ListItem rows for the check-more list.
     * It is not Parcelable.
     */
    data class FriendFooter(
        val queryString: String,
        val moreList: List<ListItem>
    ) : SearchResultItem()

    data class GroupSearch(
        override val firstLetter: Char,
        val groupId: String,
        val groupTitle: String,
        val queryString: String,
        val photoUrl: String
    ) : SearchResultItem(), Parcelable, CharHolder {
        /**
         * Mirrors FriendSearchCreator: the first letter comes back from an Int and the four
         * strings are read in writeToParcel order.
         */
        class GroupSearchCreator : Parcelable.Creator<GroupSearch> {
            override fun createFromParcel(source: Parcel): GroupSearch = GroupSearch(
                firstLetter = source.readInt().toChar(),
                groupId = source.readString()!!,
                groupTitle = source.readString()!!,
                queryString = source.readString()!!,
                photoUrl = source.readString()!!
            )
    
            override fun newArray(size: Int): Array<out GroupSearch?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(firstLetter.toInt())
            parcel.writeString(groupId)
            parcel.writeString(groupTitle)
            parcel.writeString(queryString)
            parcel.writeString(photoUrl)
        }

        /**
         * Like FriendSearch.toMoreItem, this passes an empty string in place of the query.
         */
        fun toMoreItem(): ListItem =
            ListItem.GroupMore(
                firstLetter,
                groupId,
                groupTitle,
                "",
                photoUrl
            )

        companion object {
            @JvmField
            val CREATOR = GroupSearchCreator()
        }
    }

    /**
     * Closes the group section in the same way FriendFooter closes the friend section.
     */
    data class GroupFooter(
        val queryString: String,
        val moreList: List<ListItem>
    ) : SearchResultItem()

    /**
     * A singleton, so all empty results are the same instance.
     */
    object EmptySearch : SearchResultItem()

    data class ChatHistorySearchSingle(
        val messageId: String,
        val groupId: String,
        val photoUrl: String,
        val queryString: String,
        val searchedMessage: String,
        val title: String,
        val memberCount: Int,
        val isGroup: Boolean,
        override val time: LocalDateTime
    ) : SearchResultItem(), ChatSearch.TimedMessage, Parcelable {
        class ChatHistorySearchSingleCreator : Parcelable.Creator<ChatHistorySearchSingle> {
            /**
             * Reads the fields in the exact order writeToParcel writes them. Any nonzero Int
             * becomes isGroup = true, and the Serializable is cast back to LocalDateTime.
             */
            override fun createFromParcel(source: Parcel): ChatHistorySearchSingle =
                ChatHistorySearchSingle(
                    messageId = source.readString()!!,
                    groupId = source.readString()!!,
                    photoUrl = source.readString()!!,
                    queryString = source.readString()!!,
                    searchedMessage = source.readString()!!,
                    title = source.readString()!!,
                    memberCount = source.readInt(),
                    isGroup = source.readInt() != 0,
                    time = source.readSerializable() as LocalDateTime
                )

            override fun newArray(size: Int): Array<out ChatHistorySearchSingle?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(messageId)
                writeString(groupId)
                writeString(photoUrl)
                writeString(queryString)
                writeString(searchedMessage)
                writeString(title)
                writeInt(memberCount)
                // The Boolean is stored as 1 or 0, which the creator decodes with != 0.
                writeInt(if (isGroup) 1 else 0)
                // This works because java.time.LocalDateTime implements Serializable. It is
                // written last, so it must also be read last.
                writeSerializable(time)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ChatHistorySearchSingleCreator()
        }
    }

    /**
     * Bundles several single hits under one title, with its own time for TimedMessage. It is not
     * Parcelable, unlike the ChatHistorySearchSingle entries it holds.
     */
    data class ChatHistorySearchMultiple(
        val messages: List<ChatHistorySearchSingle>,
        val photoUrl: String,
        val queryString: String,
        val title: String,
        override val time: LocalDateTime
    ) : SearchResultItem(), ChatSearch.TimedMessage
}
