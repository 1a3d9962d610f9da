/*
 * Reads and writes UserMemo as a JSON object with a single memo key. fromJson skips unknown keys,
 * throws unexpectedNull when memo is JSON null, and throws missingProperty when the key never
 * appears. toJson rejects a null UserMemo and writes the one field.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserMemoJsonAdapter(moshi: Moshi) : JsonAdapter<UserMemo>() {
    /**
     * Index 0 in this table is the memo branch in fromJson.
     */
    private val options = JsonReader.Options.of("memo")
    private val memoAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "memo")

    override fun fromJson(reader: JsonReader): UserMemo {
        reader.beginObject()
        var memo: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // If memo appears more than once, the last non-null value wins.
                    val value = this.memoAdapter.fromJson(reader)
                    if (value != null) {
                        memo = value
                    } else {
                        throw Util.unexpectedNull("memo", "memo", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (memo != null) {
            return UserMemo(memo)
        }
        throw Util.missingProperty("memo", "memo", reader)
    }

    override fun toJson(writer: JsonWriter, value_: UserMemo?) {
        val userMemo = value_
        if (userMemo != null) {
            writer.beginObject()
            writer.name("memo")
            this.memoAdapter.toJson(writer, userMemo.memo)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        val sb = StringBuilder(30)
        // The capacity of 30 equals the 21 + 8 + 1 characters of "GeneratedJsonAdapter(UserMemo)".
        sb.append("GeneratedJsonAdapter(").append("UserMemo").append(')')
        return sb.toString()
    }
}
