/*
 * Reads and writes AuthorizationData as one JSON object through Moshi's streaming API. The four
 * string fields share a single String adapter, and type uses an Int adapter. fromJson fills
 * nullable locals by their key index in the options table, then builds the object after the
 * closing brace. toJson emits all five keys in a fixed order. Unrecognised keys are skipped, and a
 * null or absent value throws.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthorizationDataJsonAdapter(moshi: Moshi) : JsonAdapter<AuthorizationData>() {
    /**
     * Indices 0 to 4 of these names are the cases matched in fromJson, so both must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "device_id", "type",
            "data", "passcode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "userId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): AuthorizationData {
        var userId: String? = null
        var deviceId: String? = null
        var type: Int? = null
        // The local is named data_, and that name, not the property name data, appears in this
        // field's error messages.
        var data_: String? = null
        var passcode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice keeps its last value.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "user_id", reader)
                1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                        "device_id", reader)
                2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                3 -> data_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                4 -> passcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passcode",
                        "passcode", reader)
                -1 -> {
                    // Skipping both name and value keeps the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // E.g. an object with user_id, device_id, type and data but no passcode passes the loop
        // and throws here.
        return AuthorizationData(
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                data = data_ ?: throw Util.missingProperty("data_", "data", reader),
                passcode = passcode ?: throw Util.missingProperty("passcode", "passcode", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: AuthorizationData?) {
        if (value_ == null) {
            // Null values must go through nullSafe(), which handles null before this method is
            // reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("data")
        stringAdapter.toJson(writer, value_.data)
        writer.name("passcode")
        stringAdapter.toJson(writer, value_.passcode)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the returned label.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AuthorizationData").append(')')
    }
}
