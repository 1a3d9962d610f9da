/*
 * Converts between a Group and its snake_case JSON object with Moshi. fromJson matches each
 * incoming key against a fixed name table and reads the value with a delegate adapter for its
 * type. A bit mask records which of the two nullable trailing properties actually appeared. When
 * both appeared, Group is built with its constructor directly. Otherwise a cached reflective
 * Kotlin default-argument constructor is used, so absent properties take Group's defaults. toJson
 * writes all seventeen keys back in a fixed order using the same delegates.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class GroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Group>() {
    /**
     * The position of each name here is the index selectName returns, so the numbered when
     * branches in fromJson must be renumbered if a name is inserted or reordered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "display_name",
        "icon", "icon_thumbnail", "type", "owner_id", "last_read", "last_message", "unread",
        "last_viewed", "member_count", "notify", "create_at", "update_at", "user_auth",
        "member_permission")

    /**
     * One String delegate is reused for every string field, not only id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val messageAdapter: JsonAdapter<Message> = moshi.adapter(Message::class.java,
        emptySet(), "lastMessage")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "createAt")

    private val rolePermissionAdapter: JsonAdapter<RolePermission> =
        moshi.adapter(RolePermission::class.java, emptySet(), "userAuth")

    /**
     * Map values use the boxed Boolean type because a generic type argument cannot be the
     * primitive boolean.
     */
    private val mapAdapter: JsonAdapter<Map<String, Boolean>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
        String::class.java, Boolean::class.javaObjectType), emptySet(), "memberPermissions")

    @Volatile
    private var constructorRef: Constructor<Group>? = null

    /**
     * Capacity 27 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 5
     * for Group and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Group").append(')')
    }

    /**
     * Fields may arrive in any order, and each is held in a nullable local until the object ends.
     * A key that repeats keeps its last value. A required key that is absent throws
     * missingProperty after endObject, and a required key whose value is JSON null throws
     * unexpectedNull at once.
     */
    override fun fromJson(reader: JsonReader): Group {
        var id: String? = null
        var name: String? = null
        var displayName: String? = null
        var icon: String? = null
        var iconThumbnail: String? = null
        var type: Int? = null
        var ownerId: String? = null
        var lastReadMessageId: String? = null
        var lastMessage: Message? = null
        var unread: Int? = null
        var lastViewedMessageId: String? = null
        var memberCount: Int? = null
        var notify: Int? = null
        var createAt: Long? = null
        var updateAt: Long? = null
        var userAuth: RolePermission? = null
        var memberPermissions: Map<String, Boolean>? = null
        // All bits start set. Bit 15 is cleared when user_auth is read and bit 16 when
        // member_permission is read. A bit still set later tells the default-argument constructor
        // to use the default for that parameter.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the matched name in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    /*
                     *  Unknown name, skip it.
                     */
                    reader.skipName()
                    // The name and its whole value, including any nested object or array, are
                    // consumed so the reader stays positioned at the next key.
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id",
                        "id", reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name",
                        "name", reader)
                }
                2 -> {
                    displayName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("displayName",
                        "display_name", reader)
                }
                3 -> {
                    icon = stringAdapter.fromJson(reader) ?: throw unexpectedNull("icon",
                        "icon", reader)
                }
                4 -> {
                    iconThumbnail = stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("iconThumbnail", "icon_thumbnail",
                        reader)
                }
                5 -> {
                    type = intAdapter.fromJson(reader) ?: throw unexpectedNull("type",
                        "type", reader)
                }
                6 -> {
                    ownerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("ownerId",
                        "owner_id", reader)
                }
                7 -> {
                    lastReadMessageId = stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("lastReadMessageId", "last_read",
                        reader)
                }
                8 -> {
                    lastMessage = messageAdapter.fromJson(reader) ?:
                    throw unexpectedNull("lastMessage", "last_message",
                        reader)
                }
                9 -> {
                    unread = intAdapter.fromJson(reader) ?: throw unexpectedNull("unread",
                        "unread", reader)
                }
                10 -> {
                    lastViewedMessageId = stringAdapter.fromJson(reader) ?:
                    throw unexpectedNull("lastViewedMessageId", "last_viewed",
                        reader)
                }
                11 -> {
                    memberCount = intAdapter.fromJson(reader) ?: throw unexpectedNull("memberCount",
                        "member_count", reader)
                }
                12 -> {
                    notify = intAdapter.fromJson(reader) ?: throw unexpectedNull("notify",
                        "notify", reader)
                }
                13 -> {
                    createAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("createAt",
                        "create_at", reader)
                }
                14 -> {
                    updateAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("updateAt",
                        "update_at", reader)
                }
                15 -> {
                    // Unlike the fields above, a JSON null is accepted here. The key still counts
                    // as present, so null is passed rather than the default.
                    userAuth = rolePermissionAdapter.fromJson(reader)
                    // Clears bit 15: 0xFFFF7FFF is -1 with only that bit off.
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    memberPermissions = mapAdapter.fromJson(reader)
                    // Clears bit 16, which stands for the member_permission parameter.
                    mask = mask and 0xFFFEFFFF.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFE7FFF is -1 with bits 15 and 16 both cleared, meaning both optional keys were seen.
        // Example: a body with user_auth but no member_permission leaves mask at 0xFFFF7FFF, so
        // the reflective branch runs.
        if (mask == 0xFFFE7FFF.toInt()) {
            // Required locals are null-checked here because fromJson accepts keys in any order and
            // only now knows which never appeared.
            return Group(
                id = id ?: throw missingProperty("id", "id", reader),
                name = name ?: throw missingProperty("name", "name", reader),
                displayName = displayName ?: throw missingProperty("displayName",
                    "display_name", reader),
                icon = icon ?: throw missingProperty("icon", "icon", reader),
                iconThumbnail = iconThumbnail ?: throw missingProperty("iconThumbnail",
                    "icon_thumbnail", reader),
                type = type ?: throw missingProperty("type", "type", reader),
                ownerId = ownerId ?: throw missingProperty("ownerId", "owner_id",
                    reader),
                lastReadMessageId = lastReadMessageId ?: throw
                missingProperty("lastReadMessageId", "last_read", reader),
                lastMessage = lastMessage ?: throw missingProperty("lastMessage",
                    "last_message", reader),
                unread = unread ?: throw missingProperty("unread", "unread", reader),
                lastViewedMessageId = lastViewedMessageId ?: throw
                missingProperty("lastViewedMessageId", "last_viewed", reader),
                memberCount = memberCount ?: throw missingProperty("memberCount",
                    "member_count", reader),
                notify = notify ?: throw missingProperty("notify", "notify", reader),
                createAt = createAt ?: throw missingProperty("createAt", "create_at",
                    reader),
                updateAt = updateAt ?: throw missingProperty("updateAt", "update_at",
                    reader),
                userAuth = userAuth,
                memberPermissions = memberPermissions
            )
        } else {
            // The lookup lists Group's seventeen parameter types, then an int for the mask and the
            // marker type, matching the signature Kotlin emits for a constructor with default
            // arguments.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Group> = this.constructorRef ?:
            Group::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Message::class.java, Int::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, RolePermission::class.java,
                Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Arguments follow constructor order; the mask goes after memberPermissions and null
            // fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                name ?: throw missingProperty("name", "name", reader),
                displayName ?: throw missingProperty("displayName", "display_name",
                    reader),
                icon ?: throw missingProperty("icon", "icon", reader),
                iconThumbnail ?: throw missingProperty("iconThumbnail",
                    "icon_thumbnail", reader),
                type ?: throw missingProperty("type", "type", reader),
                ownerId ?: throw missingProperty("ownerId", "owner_id", reader),
                lastReadMessageId ?: throw missingProperty("lastReadMessageId",
                    "last_read", reader),
                lastMessage ?: throw missingProperty("lastMessage", "last_message",
                    reader),
                unread ?: throw missingProperty("unread", "unread", reader),
                lastViewedMessageId ?: throw missingProperty("lastViewedMessageId",
                    "last_viewed", reader),
                memberCount ?: throw missingProperty("memberCount", "member_count",
                    reader),
                notify ?: throw missingProperty("notify", "notify", reader),
                createAt ?: throw missingProperty("createAt", "create_at", reader),
                updateAt ?: throw missingProperty("updateAt", "update_at", reader),
                userAuth,
                memberPermissions,
                mask,
                null
            )
        }
    }

    /**
     * Writing a null Group throws rather than emitting JSON null; callers need nullSafe() on this
     * adapter for that.
     */
    override fun toJson(writer: JsonWriter, value: Group?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on every call, in the order the options table lists them, whatever
        // values the Group holds.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("display_name")
        stringAdapter.toJson(writer, value.displayName)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("icon_thumbnail")
        stringAdapter.toJson(writer, value.iconThumbnail)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("owner_id")
        stringAdapter.toJson(writer, value.ownerId)
        writer.name("last_read")
        stringAdapter.toJson(writer, value.lastReadMessageId)
        writer.name("last_message")
        messageAdapter.toJson(writer, value.lastMessage)
        writer.name("unread")
        intAdapter.toJson(writer, value.unread)
        writer.name("last_viewed")
        stringAdapter.toJson(writer, value.lastViewedMessageId)
        writer.name("member_count")
        intAdapter.toJson(writer, value.memberCount)
        writer.name("notify")
        intAdapter.toJson(writer, value.notify)
        writer.name("create_at")
        longAdapter.toJson(writer, value.createAt)
        writer.name("update_at")
        longAdapter.toJson(writer, value.updateAt)
        writer.name("user_auth")
        // userAuth and memberPermissions are handed to their delegates as they are, including when
        // null.
        rolePermissionAdapter.toJson(writer, value.userAuth)
        writer.name("member_permission")
        mapAdapter.toJson(writer, value.memberPermissions)
        writer.endObject()
    }
}
