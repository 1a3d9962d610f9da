/*
 * Holds one chat group's stored state: display data, message position markers, unread and
 * red-envelope counters, and deletion and hiding flags. Instances are immutable, so every change
 * goes through copy, as clearPersonalized does. The secondary constructor builds a fresh group
 * that is not personalized, and keeps the given title as originalTitle so that clearPersonalized
 * can restore it later.
 */
package app.chat.entity

import kotlinx.datetime.LocalDateTime

/**
 * The primary constructor requires originalTitle and personalized to be passed explicitly; id
 * fulfils the Identifiable contract.
 */
data class GroupEntity(
    override val id: Long,
    val updateAt: LocalDateTime,
    val createAt: LocalDateTime,
    /**
     * 群 ID 。
     */
    val groupId: String,
    val groupType: GroupType,
    val title: String,
    val avatar: String,
    val avatarThumbnail: String,
    val wallpaper: String,
    val latestMessageId: String,
    val lastViewedMessageId: String,
    val localProcessedStartMessageId: String,
    val localProcessedEndMessageId: String,
    val lastReadMessageId: String,
    val draftMessage: String,
    val muted: Boolean,
    val unreadMessageCount: Int,
    val memberCount: Int,
    val localDeleteTimestamp: LocalDateTime?,
    val deleteAt: LocalDateTime?,
    val hidden: Boolean,
    /**
     * 本人在本群还未曾点开的红包的数量。
     */
    val unopenedRedEnvelopeCount: Int,
    /**
     * 本人在本群第一封未曾点开的红包的消息 id 。
     */
    val firstUnopenedRedEnvelopeMessageId: String,
    val originalTitle: String,
    val personalized: Boolean,
) : Identifiable {

    /**
     * Builds a new entity with defaults: id 0L, an empty draft, not hidden, no unopened envelopes
     * and no delete timestamps. originalTitle is copied from title and personalized is set to
     * false, so a title of "Team" also gives originalTitle "Team".
     */
    constructor(
        id: Long = 0L,
        updateAt: LocalDateTime,
        createAt: LocalDateTime,
        groupId: String,
        groupType: GroupType,
        title: String,
        avatar: String,
        avatarThumbnail: String,
        wallpaper: String,
        latestMessageId: String,
        lastViewedMessageId: String,
        localProcessedStartMessageId: String,
        localProcessedEndMessageId: String,
        lastReadMessageId: String,
        draftMessage: String = "",
        muted: Boolean,
        unreadMessageCount: Int,
        memberCount: Int,
        localDeleteTimestamp: LocalDateTime? = null,
        deleteAt: LocalDateTime? = null,
        hidden: Boolean = false,
        unopenedRedEnvelopeCount: Int = 0,
        firstUnopenedRedEnvelopeMessageId: String = ""
    ) : this(
        id = id,
        updateAt = updateAt,
        createAt = createAt,
        groupId = groupId,
        groupType = groupType,
        title = title,
        avatar = avatar,
        avatarThumbnail = avatarThumbnail,
        wallpaper = wallpaper,
        latestMessageId = latestMessageId,
        lastViewedMessageId = lastViewedMessageId,
        localProcessedStartMessageId = localProcessedStartMessageId,
        localProcessedEndMessageId = localProcessedEndMessageId,
        lastReadMessageId = lastReadMessageId,
        draftMessage = draftMessage,
        muted = muted,
        unreadMessageCount = unreadMessageCount,
        memberCount = memberCount,
        localDeleteTimestamp = localDeleteTimestamp,
        deleteAt = deleteAt,
        hidden = hidden,
        unopenedRedEnvelopeCount = unopenedRedEnvelopeCount,
        firstUnopenedRedEnvelopeMessageId = firstUnopenedRedEnvelopeMessageId,
        originalTitle = title,
        personalized = false,
    )

    /**
     * 根据属性 [personalized] 的值来将当前群名称设置为其本身或是原始群名称。
     *
     * @return 设置完群名称后的群实体对象。
     */
    fun clearPersonalized(): GroupEntity {
        // When personalized is false, the same instance is returned unchanged, even if title and
        // originalTitle differ.
        return if (this.personalized) {
            // Only title is replaced and personalized stays true. For example, title "My Team"
            // with originalTitle "Team" yields title "Team".
            this.copy(
                title = this.originalTitle,
            )
        } else this
    }
}
