/*
 * Reads and writes PostRefreshToken as a JSON object keyed refresh_token, device_id and
 * grant_type, using one String adapter for all three. fromJson collects each key into a nullable
 * local, then checks the required keys and applies the grant_type default only after the object
 * closes. toJson always writes all three keys in that fixed order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostRefreshTokenJsonAdapter(moshi: Moshi) : JsonAdapter<PostRefreshToken>() {
    /**
     * The position of each name here is the index selectName returns, so 0, 1 and 2 in fromJson
     * must stay in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("refresh_token", "device_id", "grant_type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "refreshToken")

    override fun fromJson(reader: JsonReader): PostRefreshToken {
        var refreshToken: String? = null
        var deviceId: String? = null
        var grantType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> refreshToken = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("refreshToken", "refresh_token", reader)
                1 -> deviceId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("deviceId", "device_id", reader)
                // An explicit null grant_type throws, unlike an absent one, which falls back to
                // the default below.
                2 -> grantType = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("grantType", "grant_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PostRefreshToken(
            refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refresh_token", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "device_id", reader),
            grantType = grantType ?: "refresh_token"
        )
    }

    override fun toJson(writer: JsonWriter, value_: PostRefreshToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("device_id")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("grant_type")
        stringAdapter.toJson(writer, value_.grantType)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length of the returned text.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PostRefreshToken").append(')')
    }
}
