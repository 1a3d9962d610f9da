/*
 * Reads and writes an AccessToken with Moshi's streaming reader and writer. fromJson collects the
 * four fields by name in any order, skips unknown keys, and builds the object only after the
 * closing brace. toJson writes the fields back in a fixed order under the same JSON names. One
 * String adapter serves the three string fields, and one long adapter serves the expiry.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AccessTokenJsonAdapter(moshi: Moshi) : JsonAdapter<AccessToken>() {
    /**
     * selectName returns a name's position in this list, 0 to 3, or -1 for any other name, so the
     * when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token", "expires_in", "token_type", "refresh_token"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): AccessToken {
        var accessToken: String? = null
        // A null local marks a field not yet seen. A key that appears twice keeps its last value.
        var expiresIn: Long? = null
        var tokenType: String? = null
        var refreshToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key holding JSON null throws at once through unexpectedNull. An absent
                // key instead throws missingProperty once the object has ended.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessToken", "access_token", reader)
                1 -> expiresIn = longAdapter.fromJson(reader) ?: throw unexpectedNull("expiresIn", "expires_in", reader)
                2 -> tokenType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tokenType", "token_type", reader)
                3 -> refreshToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("refreshToken", "refresh_token", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessToken(
            accessToken = accessToken ?: throw missingProperty("accessToken", "access_token", reader),
            expiresIn = expiresIn ?: throw missingProperty("expiresIn", "expires_in", reader),
            tokenType = tokenType ?: throw missingProperty("tokenType", "token_type", reader),
            refreshToken = refreshToken ?: throw missingProperty("refreshToken", "refresh_token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessToken?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("expires_in")
        longAdapter.toJson(writer, value.expiresIn)
        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AccessToken)"
}
