/*
 * Converts between JSON objects and User, writing all nineteen properties and reading each key by
 * matching it against a fixed name table. fromJson collects values into locals, throws when a
 * non-nullable key holds JSON null, and throws when a required key never appears. It tracks in a
 * bit mask which of join_at, leave_at, delete_at and blocked were present. If all four were
 * present it calls User's primary constructor directly. Otherwise it looks up, caches and calls
 * the constructor that also takes an Int mask and a DefaultConstructorMarker, so the mask decides
 * which of those four get defaults.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order. Reordering names without renumbering the branches would put
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "username", "nickname", "avatar", "avatar_thumbnail", "country",
        "phone", "social_account", "create_at", "update_at", "join_at",
        "leave_at", "delete_at", "blocked", "notify", "notify_detail", "sound",
        "vibration", "permissions"
    )

    /**
     * This adapter is reused by every non-null String field, not only id.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * phone is the only String field allowed to be null, so its reads skip the null check.
     */
    private val phoneAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phone")
    /**
     * Shared by create_at, update_at, join_at, leave_at and delete_at.
     */
    private val createAtAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "createAt")
    /**
     * Uses the boxed Boolean type so a JSON null for blocked can be read as null.
     */
    private val blockedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "blocked")
    /**
     * Shared by notify, notify_detail, sound and vibration.
     */
    private val notifyAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "notify")
    /**
     * The map's values are boxed Booleans, and the whole map may be null.
     */
    private val permissionsAdapter: JsonAdapter<Map<String, Boolean>?> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType),
        emptySet(), "permissions"
    )

    /**
     * Holds the fallback constructor after its first reflective lookup. Volatile so other threads
     * see the stored value; threads racing may each look it up and store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun fromJson(reader: JsonReader): User {
        // These start at 0 because the fallback constructor needs a value in every slot. When a
        // field's mask bit stays set, the constructor ignores this 0 and uses the default instead.
        var joinAt: Long = 0L
        var leaveAt: Long = 0L
        var deleteAt: Long = 0L
        // All 32 bits start set. Bits 10, 11, 12 and 13 match the constructor positions of joinAt,
        // leaveAt, deleteAt and blocked, and each bit is cleared when its key is read.
        var mask = -1
        var id: String? = null
        var username: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var avatarThumbnail: String? = null
        var country: String? = null
        var phone: String? = null
        var socialAccount: String? = null
        var createAt: Long? = null
        var updateAt: Long? = null
        var notify: Int? = null
        var notifyDetail: Int? = null
        var sound: Int? = null
        var vibration: Int? = null
        var blocked: Boolean? = null
        var permissions: Map<String, Boolean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { id = this.idAdapter.fromJson(reader)
                    // A key that is present with a JSON null value throws here. A key that is
                    // absent entirely is caught later by missingProperty. A repeated key simply
                    // overwrites the earlier value.
                    id ?: throw Util.unexpectedNull("id", "id", reader) }
                1 -> { username = this.idAdapter.fromJson(reader)
                    username ?: throw Util.unexpectedNull("username", "username", reader) }
                2 -> { nickname = this.idAdapter.fromJson(reader)
                    nickname ?: throw Util.unexpectedNull("nickname", "nickname", reader) }
                3 -> { avatar = this.idAdapter.fromJson(reader)
                    avatar ?: throw Util.unexpectedNull("avatar", "avatar", reader) }
                4 -> { avatarThumbnail = this.idAdapter.fromJson(reader)
                    avatarThumbnail ?: throw Util.unexpectedNull("avatarThumbnail", "avatar_thumbnail", reader) }
                5 -> { country = this.idAdapter.fromJson(reader)
                    country ?: throw Util.unexpectedNull("country", "country", reader) }
                // No null check: phone may be JSON null, and if the key is absent it stays null.
                6 -> phone = this.phoneAdapter.fromJson(reader)
                7 -> { socialAccount = this.idAdapter.fromJson(reader)
                    socialAccount ?: throw Util.unexpectedNull("socialAccount", "social_account", reader) }
                8 -> { createAt = this.createAtAdapter.fromJson(reader)
                    createAt ?: throw Util.unexpectedNull("createAt", "create_at", reader) }
                9 -> { updateAt = this.createAtAdapter.fromJson(reader)
                    updateAt ?: throw Util.unexpectedNull("updateAt", "update_at", reader) }
                10 -> { joinAt = this.createAtAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("joinAt", "join_at", reader)
                    // 0xFFFFFBFF differs from -1 only in bit 10 (value 1024), so only the joinAt
                    // flag is cleared.
                    mask = mask and 0xFFFFFBFF.toInt() }
                11 -> { leaveAt = this.createAtAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("leaveAt", "leave_at", reader)
                    mask = mask and 0xFFFFF7FF.toInt() }
                12 -> { deleteAt = this.createAtAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deleteAt", "delete_at", reader)
                    mask = mask and 0xFFFFEFFF.toInt() }
                // An explicit JSON null still clears bit 13, so "blocked": null produces null
                // rather than the default.
                13 -> { blocked = this.blockedAdapter.fromJson(reader)
                    mask = mask and 0xFFFFDFFF.toInt() }
                14 -> { notify = this.notifyAdapter.fromJson(reader)
                    notify ?: throw Util.unexpectedNull("notify", "notify", reader) }
                15 -> { notifyDetail = this.notifyAdapter.fromJson(reader)
                    notifyDetail ?: throw Util.unexpectedNull("notifyDetail", "notify_detail", reader) }
                16 -> { sound = this.notifyAdapter.fromJson(reader)
                    sound ?: throw Util.unexpectedNull("sound", "sound", reader) }
                17 -> { vibration = this.notifyAdapter.fromJson(reader)
                    vibration ?: throw Util.unexpectedNull("vibration", "vibration", reader) }
                // permissions may be null. An absent key also leaves it null, with no default
                // applied.
                18 -> permissions = this.permissionsAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // join_at, leave_at, delete_at and blocked were all present: no defaults needed
        if (mask == 0xFFFFC3FF.toInt()) {
            // Example: with all four tracked keys present, mask is -1 with bits 10 to 13 cleared,
            // which is 0xFFFFC3FF. Required keys that are absent throw missingProperty in argument
            // order, so the first missing one is the one reported.
            return User(
                id ?: throw Util.missingProperty("id", "id", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
                avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
                avatarThumbnail ?: throw Util.missingProperty("avatarThumbnail", "avatar_thumbnail", reader),
                country ?: throw Util.missingProperty("country", "country", reader),
                phone,
                socialAccount ?: throw Util.missingProperty("socialAccount", "social_account", reader),
                createAt ?: throw Util.missingProperty("createAt", "create_at", reader),
                updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader),
                joinAt, leaveAt, deleteAt, blocked,
                notify ?: throw Util.missingProperty("notify", "notify", reader),
                notifyDetail ?: throw Util.missingProperty("notifyDetail", "notify_detail", reader),
                sound ?: throw Util.missingProperty("sound", "sound", reader),
                vibration ?: throw Util.missingProperty("vibration", "vibration", reader),
                permissions
            )
        }
        // fallback: generated constructor path
        val ctor = this.constructorRef ?: User::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java,
            String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
            Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Map::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // Example: if join_at and blocked arrive but leave_at and delete_at do not, mask is
        // 0xFFFFDBFF. Bits 11 and 12 stay set, so the constructor uses defaults for leaveAt and
        // deleteAt. The array holds 19 properties plus the mask and the marker, 21 slots in all.
        val args = arrayOfNulls<Any>(21)
        args[0] = id ?: throw Util.missingProperty("id", "id", reader)
        args[1] = username ?: throw Util.missingProperty("username", "username", reader)
        args[2] = nickname ?: throw Util.missingProperty("nickname", "nickname", reader)
        args[3] = avatar ?: throw Util.missingProperty("avatar", "avatar", reader)
        args[4] = avatarThumbnail ?: throw Util.missingProperty("avatarThumbnail", "avatar_thumbnail", reader)
        args[5] = country ?: throw Util.missingProperty("country", "country", reader)
        args[6] = phone
        args[7] = socialAccount ?: throw Util.missingProperty("socialAccount", "social_account", reader)
        args[8] = createAt ?: throw Util.missingProperty("createAt", "create_at", reader)
        args[9] = updateAt ?: throw Util.missingProperty("updateAt", "update_at", reader)
        args[10] = joinAt
        args[11] = leaveAt
        args[12] = deleteAt
        args[13] = blocked
        args[14] = notify ?: throw Util.missingProperty("notify", "notify", reader)
        args[15] = notifyDetail ?: throw Util.missingProperty("notifyDetail", "notify_detail", reader)
        args[16] = sound ?: throw Util.missingProperty("sound", "sound", reader)
        args[17] = vibration ?: throw Util.missingProperty("vibration", "vibration", reader)
        args[18] = permissions
        // The mask in slot 19 and the null marker in slot 20 fill the last two parameters declared
        // in getDeclaredConstructor.
        args[19] = mask
        args[20] = null
        // Through reflection, any exception thrown while constructing User arrives wrapped in an
        // InvocationTargetException.
        return ctor.newInstance(*args)
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        // A null User is rejected here; callers that need nulls must wrap this adapter with
        // nullSafe.
        val obj = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys are written in the same order as the name table, and every property is written.
        // phone, blocked and permissions go through their nullable adapters.
        writer.name("id"); this.idAdapter.toJson(writer, obj.id)
        writer.name("username"); this.idAdapter.toJson(writer, obj.username)
        writer.name("nickname"); this.idAdapter.toJson(writer, obj.nickname)
        writer.name("avatar"); this.idAdapter.toJson(writer, obj.avatar)
        writer.name("avatar_thumbnail"); this.idAdapter.toJson(writer, obj.avatarThumbnail)
        writer.name("country"); this.idAdapter.toJson(writer, obj.country)
        writer.name("phone"); this.phoneAdapter.toJson(writer, obj.phone)
        writer.name("social_account"); this.idAdapter.toJson(writer, obj.socialAccount)
        writer.name("create_at"); this.createAtAdapter.toJson(writer, obj.createAt)
        writer.name("update_at"); this.createAtAdapter.toJson(writer, obj.updateAt)
        writer.name("join_at"); this.createAtAdapter.toJson(writer, obj.joinAt)
        writer.name("leave_at"); this.createAtAdapter.toJson(writer, obj.leaveAt)
        writer.name("delete_at"); this.createAtAdapter.toJson(writer, obj.deleteAt)
        writer.name("blocked"); this.blockedAdapter.toJson(writer, obj.blocked)
        writer.name("notify"); this.notifyAdapter.toJson(writer, obj.notify)
        writer.name("notify_detail"); this.notifyAdapter.toJson(writer, obj.notifyDetail)
        writer.name("sound"); this.notifyAdapter.toJson(writer, obj.sound)
        writer.name("vibration"); this.notifyAdapter.toJson(writer, obj.vibration)
        writer.name("permissions"); this.permissionsAdapter.toJson(writer, obj.permissions)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 26 is exactly the length of "GeneratedJsonAdapter(User)": 21 + 4 + 1.
        return StringBuilder(26).append("GeneratedJsonAdapter(").append("User").append(')').toString()
    }
}
