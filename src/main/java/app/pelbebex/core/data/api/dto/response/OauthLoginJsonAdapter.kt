/*
 * Converts OauthLogin to and from JSON with Moshi, using one shared String adapter for both token
 * fields and an Int adapter for expires_in. fromJson fills nullable locals while reading keys in
 * any order. It builds the object only after the JSON object closes. A missing key or a JSON null
 * therefore ends in an exception rather than a partial result.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class OauthLoginJsonAdapter(moshi: Moshi) : JsonAdapter<OauthLogin>() {
    /**
     * Names map by index to the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token", "expires_in", "token_type"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): OauthLogin {
        reader.beginObject()
        var accessToken: String? = null
        var expiresIn: Int? = null
        var tokenType: String? = null

        // Unknown keys are skipped; a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    accessToken = stringAdapter.fromJson(reader)
                    if (accessToken == null) {
                        throw unexpectedNull("accessToken", "access_token", reader)
                    }
                }
                1 -> {
                    expiresIn = intAdapter.fromJson(reader)
                    if (expiresIn == null) {
                        throw unexpectedNull("expiresIn", "expires_in", reader)
                    }
                }
                2 -> {
                    tokenType = stringAdapter.fromJson(reader)
                    if (tokenType == null) {
                        throw unexpectedNull("tokenType", "token_type", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each required key is checked here, after endObject, so the error names the first absent
        // property in the order access_token, expires_in, token_type.
        return OauthLogin(
            accessToken = accessToken ?: throw missingProperty("accessToken", "access_token", reader),
            expiresIn = expiresIn ?: throw missingProperty("expiresIn", "expires_in", reader),
            tokenType = tokenType ?: throw missingProperty("tokenType", "token_type", reader)
        )
    }

    /**
     * Always writes all three keys in declaration order; a null value throws and must be wrapped
     * with nullSafe to be written.
     */
    override fun toJson(writer: JsonWriter, value_: OauthLogin?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)

        writer.name("expires_in")
        intAdapter.toJson(writer, value.expiresIn)

        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OauthLogin)"
}
