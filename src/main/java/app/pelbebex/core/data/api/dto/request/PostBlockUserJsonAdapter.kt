/*
 * Reads and writes PostBlockUser as a one-key JSON object, mapping block_id to userId. fromJson
 * skips unknown keys, rejects a null block_id and throws if the key is absent. toJson writes the
 * single key and refuses a null object.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class PostBlockUserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostBlockUser>() {
  /**
   * Apart from -1 for unmatched names, index 0 in this table is the only branch that fromJson
   * handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("block_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  override fun fromJson(reader: JsonReader): PostBlockUser {
    // This stays null until block_id is read. If the key repeats, the last value wins.
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("userId", "block_id",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If block_id never appeared, userId is still null and missingProperty throws.
    return PostBlockUser(
        userId = userId ?: throw missingProperty("userId", "block_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostBlockUser?) {
    // A null object cannot be written without wrapping this adapter in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("block_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }

  /**
   * 35 is 21 for the prefix, plus 13 for "PostBlockUser", plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PostBlockUser").append(')') }
}
