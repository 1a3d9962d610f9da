/*
 * This is the same pattern for two fields. fromJson fills accessToken and tokenType in any order
 * and skips other keys. toJson writes both back under their JSON names, and one String adapter
 * handles both fields.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class AccountRecoveryJsonAdapter(moshi: Moshi) : JsonAdapter<AccountRecovery>() {
    /**
     * Positions 0 and 1 are the branch numbers in fromJson, so reordering these names means
     * reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "token_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): AccountRecovery {
        var accessToken: String? = null
        var tokenType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Take {"access_token":"a","x":1}. access_token is read as option 0 and x is
                // skipped through -1. After endObject, missingProperty is thrown for token_type.
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw unexpectedNull("accessToken", "access_token", reader)
                1 -> tokenType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tokenType", "token_type", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountRecovery(
            accessToken = accessToken ?: throw missingProperty("accessToken", "access_token", reader),
            tokenType = tokenType ?: throw missingProperty("tokenType", "token_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountRecovery?) {
        val value = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("token_type")
        stringAdapter.toJson(writer, value.tokenType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AccountRecovery)"
}
