package app.chat.entity

import kotlinx.datetime.LocalDateTime
import java.util.UUID

/**
 * clientMessageId defaults to a fresh random UUID for each instance built without one, and
 * messageId defaults to that same value, so the two ids match until a different messageId is
 * passed in.
 */
data class MessageEntity(
    override val id: Long = 0,
    override val updateAt: LocalDateTime,
    override val createAt: LocalDateTime,
    val clientMessageId: String = UUID.randomUUID().toString(),
    val messageId: String = clientMessageId,
    val groupId: String,
    val transceiverId: Long,
    val messageType: MessageType,
    val content: String,
    val extra: Extra = Extra(),
    val read: Boolean,
    val readAt: LocalDateTime?,
    val notifiedState: MessageStatus,
    val notifiedAt: LocalDateTime,
    val localDeleted: Boolean,
    val remoteDeleted: Boolean,
    val quoteId: String?,
    val blockUserIds: List<String>
) : Identifiable {

    data class Extra(
        val image: Image = Image(),
        val systemEvent: SystemEvent = SystemEvent(),
        val recommend: Recommend = Recommend(),
        val emoji: Emoji = Emoji(),
        val redEnvelope: RedEnvelope = RedEnvelope()
    ) {
        data class Image(
            val id: String = "",
            val path: String? = null,
            val url: String? = null,
            val thumbnailUrl: String? = null
        )

        data class SystemEvent(
            val eventType: GroupEventType = GroupEventType.UNKNOWN,
            val targetTransceiverId: Long = -1,
            val targetMessageId: String = ""
        )

        data class Recommend(
            val name: String = "",
            val frequency: String = "",
            val periodNumber: String = "",
            val betType: String = "",
            val option: Option = Option(),
            val description: String = "",
            val action: Action = Action()
        ) {
            data class Option(
                val text: String = "",
                val color: String = ""
            )

            data class Action(
                val icon: String = "",
                val label: String = "",
                val url: String = ""
            )
        }

        data class Emoji(
            val emojiType: ReactionType? = null,
            val thumbsUp: Int = 0,
            val grinningSquintingFace: Int = 0,
            val redHeart: Int = 0,
            val cryingFace: Int = 0,
            val astonishedFace: Int = 0
        ) {
            /**
             * Sum of the five counters; topEmojiTypes returns an empty list when this is 0.
             */
            val total: Int get() = thumbsUp + grinningSquintingFace + redHeart + cryingFace + astonishedFace

            // At most two reaction types with the highest non-zero counts
            val topEmojiTypes: List<ReactionType>
                get() = if (total == 0) emptyList()
                else toMap().toList().sortedWith(EmojiCountComparator())
                    .filter { it.second > 0 }
                    .take(2).mapNotNull {
                        // Entries whose unicode key lookup cannot map are dropped, so the list may
                        // hold fewer than two types.
                        ReactionType.lookup(it.first)
                    }

            /**
             * Orders pairs by count, highest first. sortedWith is stable, so equal counts keep
             * their toMap order; with thumbsUp 3, redHeart 3 and cryingFace 5, topEmojiTypes gives
             * cryingFace and then thumbsUp.
             */
            class EmojiCountComparator : Comparator<Pair<String, Int>> {
                override fun compare(o1: Pair<String, Int>, o2: Pair<String, Int>): Int {
                    // Comparing o2 to o1 reverses the natural order, which gives the descending
                    // sort.
                    return o2.second.compareTo(o1.second)
                }
            }

            /**
             * Keys are the reaction unicode strings in a fixed order. This order breaks ties in
             * topEmojiTypes and must match the keys read by fromCounts.
             */
            fun toMap(): Map<String, Int> = mapOf(
                ReactionType.THUMBS_UP.unicode to thumbsUp,
                ReactionType.GRINNING_SQUINTING_FACE.unicode to grinningSquintingFace,
                ReactionType.RED_HEART.unicode to redHeart,
                ReactionType.CRYING_FACE.unicode to cryingFace,
                ReactionType.ASTONISHED_FACE.unicode to astonishedFace
            )

            companion object {
                // A reaction missing from emojis counts as 0, and keys other than the five known
                // unicode strings are ignored, so an empty map gives all-zero counts.
                fun fromCounts(emojiType: ReactionType?, emojis: Map<String, Int>): Emoji =
                    Emoji(
                        emojiType,
                        emojis.getOrDefault(ReactionType.THUMBS_UP.unicode, 0),
                        emojis.getOrDefault(ReactionType.GRINNING_SQUINTING_FACE.unicode, 0),
                        emojis.getOrDefault(ReactionType.RED_HEART.unicode, 0),
                        emojis.getOrDefault(ReactionType.CRYING_FACE.unicode, 0),
                        emojis.getOrDefault(ReactionType.ASTONISHED_FACE.unicode, 0)
                    )
            }
        }

        data class RedEnvelope(
            val id: String = "",
            val type: RedEnvelopeType? = null,
            val description: String = "",
            val startAt: LocalDateTime? = null,
            val endAt: LocalDateTime? = null
        )
    }
}
