/*
 * Converts the app's enums, comma lists, string-to-boolean maps and date-times to and from string
 * or int forms. Each enum is encoded by one of its own fields (value, eventName or unicode). A
 * lookup scans the cached values() array and returns null for a null input or an unknown code.
 * Lists use comma joining, maps use a Moshi adapter, and date-times become ISO instant strings in
 * DateTimeProvider's time zone. Every method is @JvmStatic, so it can also be called from Java as
 * a plain static method.
 */
package app.pelbebex.core.data.db.migrations

import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.toInstant
import app.util.DateTimeProvider
import app.chat.entity.GroupEventType
import app.chat.entity.GroupType
import app.chat.entity.MessageStatus
import app.chat.entity.MessageType
import app.chat.entity.ReactionType
import app.chat.entity.RedEnvelopeEntity.RedEnvelopeStatus
import app.chat.entity.RedEnvelopeType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Instant

/** Conversions between enums, lists, maps and date-times and their string or int forms. */
object EnumLookup {
    /**
     * LazyThreadSafetyMode.PUBLICATION skips locking, so concurrent first reads may each build the values
     * array; the copies are equal, so any one of them works.
     */
    private val lazyMessageTypes = lazy(LazyThreadSafetyMode.PUBLICATION) { MessageType.values() }
    private val lazyGroupTypes = lazy(LazyThreadSafetyMode.PUBLICATION) { GroupType.values() }
    private val lazyMessageStatuses = lazy(LazyThreadSafetyMode.PUBLICATION) { MessageStatus.values() }
    private val lazyGroupEventTypes = lazy(LazyThreadSafetyMode.PUBLICATION) { GroupEventType.values() }
    private val lazyReactionTypes = lazy(LazyThreadSafetyMode.PUBLICATION) { ReactionType.values() }
    private val lazyRedEnvelopeTypes = lazy(LazyThreadSafetyMode.PUBLICATION) { RedEnvelopeType.values() }
    private val lazyRedEnvelopeStatuses = lazy(LazyThreadSafetyMode.PUBLICATION) { RedEnvelopeStatus.values() }

    /**
     * These getters read the lazy arrays, so values() is not copied again on every lookup.
     */
    val messageTypes by lazyMessageTypes
    val groupTypes by lazyGroupTypes
    val messageStatuses by lazyMessageStatuses
    val groupEventTypes by lazyGroupEventTypes
    val reactionTypes by lazyReactionTypes
    val redEnvelopeTypes by lazyRedEnvelopeTypes
    val redEnvelopeStatuses by lazyRedEnvelopeStatuses

    /**
     * One Moshi instance is shared by parseMap and mapToJson. No custom adapters are added, so the
     * map and boolean types are handled by Moshi's built-in adapters.
     */
    private val moshi: Moshi = Moshi.Builder().build()

    /**
     * The local date-time is placed in DateTimeProvider's time zone and written as an ISO-8601 UTC
     * instant. A null input gives null. parseJsonNode reads the string back in the same zone, so
     * both sides must use one zone or the wall-clock time shifts.
     */
    @JvmStatic
    fun toJsonString(value: LocalDateTime?): String? =
        value?.let {
            value.toInstant(DateTimeProvider.timeZone())
                .toString()
        }

    @JvmStatic
    fun messageTypeCode(type: MessageType?): String? = type?.value

    @JvmStatic
    fun groupTypeCode(type: GroupType?): String? = type?.value

    @JvmStatic
    fun messageStatusCode(status: MessageStatus?): String? = status?.value

    @JvmStatic
    fun groupEventTypeCode(type: GroupEventType?): String? = type?.eventName

    @JvmStatic
    fun reactionTypeCode(type: ReactionType?): String? = type?.unicode

    @JvmStatic
    fun redEnvelopeTypeValue(type: RedEnvelopeType?): Int? = type?.value

    @JvmStatic
    fun redEnvelopeStatusValue(status: RedEnvelopeStatus?): Int? = status?.value

    /**
     * Returns the first constant whose code matches. If two constants share a code, the one
     * declared earlier wins.
     */
    @JvmStatic
    fun findMessageType(s: String?): MessageType? {
        if (s == null) return null
        return messageTypes.firstOrNull { it.value == s }
    }

    @JvmStatic
    fun findGroupType(s: String?): GroupType? {
        if (s == null) return null
        return groupTypes.firstOrNull { it.value == s }
    }

    @JvmStatic
    fun findMessageStatus(s: String?): MessageStatus? {
        if (s == null) return null
        return messageStatuses.firstOrNull { it.value == s }
    }

    @JvmStatic
    fun findGroupEventType(s: String?): GroupEventType? {
        if (s == null) return null
        return groupEventTypes.firstOrNull { it.eventName == s }
    }

    @JvmStatic
    fun findReactionType(s: String?): ReactionType? {
        if (s == null) return null
        return reactionTypes.firstOrNull { it.unicode == s }
    }

    @JvmStatic
    fun findRedEnvelopeType(value: Int?): RedEnvelopeType? {
        if (value == null) return null
        return redEnvelopeTypes.firstOrNull { it.value == value }
    }

    @JvmStatic
    fun findRedEnvelopeStatus(value: Int?): RedEnvelopeStatus? {
        if (value == null) return null
        return redEnvelopeStatuses.firstOrNull { it.value == value }
    }

    /**
     * An empty string gives an empty list instead of a list holding one empty string. Parts are
     * not trimmed, so "a, b" gives "a" and " b". An element that itself contains a comma comes
     * back as two elements.
     */
    @JvmStatic
    fun splitList(value: String): List<String> =
        value.takeIf { !it.isEmpty() }
            ?.split(",")
            ?: emptyList()

    /**
     * An empty list is stored as "", which splitList turns back into an empty list. A list holding
     * one empty string also joins to "" and reads back as empty.
     */
    @JvmStatic
    fun joinList(value: List<String>): String =
        value.takeIf { !it.isEmpty() }
            ?.joinToString(",")
            ?: ""

    @JvmStatic
    @Throws(IOException::class)
    fun parseMap(value: String): Map<String, Boolean> {
        // The boxed java.lang.Boolean is used because Kotlin's Boolean::class.java is the
        // primitive boolean, which cannot be a type argument.
        val type = Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            java.lang.Boolean::class.java
        )
        // The JSON literal null parses to null, which becomes an empty map. Malformed text throws,
        // as the @Throws annotation declares.
        return moshi.adapter<Map<String, Boolean>>(type).fromJson(value) ?: emptyMap()
    }

    /**
     * Builds the same Map<String, Boolean> type as parseMap on each call. The output is a JSON
     * object.
     */
    @JvmStatic
    fun mapToJson(value: Map<String, Boolean>): String =
        moshi.adapter<Map<String, Boolean>>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                java.lang.Boolean::class.java
            )
        )
            .toJson(value)

    /**
     * A null input fails at the !! check. That exception, and any parse error from a malformed
     * string, is caught and the function returns null.
     */
    @JvmStatic
    fun parseJsonNode(s: String?): LocalDateTime? = try {
        s!!.toInstant().toLocalDateTime(DateTimeProvider.timeZone())
    } catch (e: Exception) {
        null
    }
}
