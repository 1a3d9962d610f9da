/*
 * Reads and writes Wallet as a JSON object holding "sign_valid" (boolean) and "balance" (string).
 * fromJson collects the values in any key order, skips keys it does not know, and builds Wallet
 * only when both keys were present with non-null values. toJson always writes sign_valid before
 * balance.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WalletJsonAdapter(moshi: Moshi) : JsonAdapter<Wallet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sign_valid", "balance")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "signValid")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "balance")

    override fun fromJson(reader: JsonReader): Wallet? {
        var signValid: Boolean? = null
        var balance: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "sign_valid": null throws here, so false is never substituted for a null flag.
                0 -> signValid = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("signValid", "sign_valid", reader)
                1 -> balance = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("balance", "balance", reader)
                -1 -> {
                    // Any other key is discarded along with its value, so extra fields in the
                    // response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body such as {"balance":"0"} reaches this point without signValid and fails with
        // missingProperty.
        return Wallet(
            signValid = signValid ?: throw Util.missingProperty("signValid", "sign_valid", reader),
            balance = balance ?: throw Util.missingProperty("balance", "balance", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Wallet?) {
        // This adapter does not accept null, so callers that need to write null must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sign_valid")
        booleanAdapter.toJson(writer, value.signValid)
        writer.name("balance")
        stringAdapter.toJson(writer, value.balance)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Wallet").append(')')
    }

}
