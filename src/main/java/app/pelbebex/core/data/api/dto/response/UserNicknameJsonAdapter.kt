/*
 * Converts a JSON object with the string fields "id" and "nickname" to and from UserNickname.
 * fromJson reads the keys in any order into nullable locals, discards unknown keys, and builds the
 * object only after the closing brace. toJson always writes "id" first, then "nickname". A single
 * string adapter, fetched once from the Moshi instance, serves both fields.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserNicknameJsonAdapter(moshi: Moshi) : JsonAdapter<UserNickname>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, so "id" is
     * branch 0 and "nickname" is branch 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "nickname")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): UserNickname {
        var id: String? = null
        var nickname: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once rather than leaving the field unset, and a
                // repeated key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> nickname =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nickname",
                        "nickname",
                        reader
                    )
                -1 -> {
                    // Both the name and its value must be skipped so that the next hasNext and
                    // selectName start at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object fails here, so {"id":"7"} on its own throws
        // missingProperty for nickname.
        return UserNickname(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserNickname?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("UserNickname").append(')')
    }
}
