/*
 * Maps PostRegister to and from a JSON object of eight string keys, all required. fromJson walks
 * the object once, routing each known key by its index in options to a nullable local and skipping
 * any other key with its value. Only after endObject does it check that every local was set and
 * build the value. toJson writes all eight keys in the same order as options, each through one
 * String adapter shared by all fields.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostRegisterJsonAdapter(moshi: Moshi) : JsonAdapter<PostRegister>() {
    /**
     * The order here fixes the indices 0 to 7 matched in fromJson; reordering names without
     * renumbering the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "country", "phone", "password", "username", "nickname", "device_id",
        "invite_code", "social_account")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    override fun fromJson(reader: JsonReader): PostRegister {
        var country: String? = null
        var phone: String? = null
        var password: String? = null
        var username: String? = null
        var nickname: String? = null
        var deviceId: String? = null
        var inviteCode: String? = null
        var socialAccount: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, for example "email", and the -1
            // branch consumes that name and its value so parsing continues with the next key.
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here, reporting both the property name and
                // the JSON key; a repeated key simply overwrites the earlier value.
                0 -> country = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("country", "country", reader)
                1 -> phone = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("phone", "phone", reader)
                2 -> password = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("password", "password", reader)
                3 -> username = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("username", "username", reader)
                4 -> nickname = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("nickname", "nickname", reader)
                5 -> deviceId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("deviceId", "device_id", reader)
                6 -> inviteCode = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("inviteCode", "invite_code", reader)
                7 -> socialAccount = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("socialAccount", "social_account", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported one at a time in constructor argument order, so an object
        // lacking both phone and nickname fails on phone first.
        return PostRegister(
            country = country ?: throw Util.missingProperty("country", "country", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            username = username ?: throw Util.missingProperty("username", "username", reader),
            nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            inviteCode = inviteCode ?: throw Util.missingProperty("inviteCode", "invite_code", reader),
            socialAccount = socialAccount ?: throw Util.missingProperty("socialAccount", "social_account", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostRegister?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is non-null, so each key is always written and the output never omits a
        // property.
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("invite_code")
        stringAdapter.toJson(writer, value_.inviteCode)
        writer.name("social_account")
        stringAdapter.toJson(writer, value_.socialAccount)
        writer.endObject()
    }

    /**
     * Capacity 34 equals the length of the returned text, so the builder needs no resizing.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PostRegister").append(')')
    }
}
