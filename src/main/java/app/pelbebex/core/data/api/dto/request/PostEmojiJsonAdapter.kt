/*
 * Converts PostEmoji to and from a JSON object whose only key is emoji. fromJson reads that
 * string, skips any other keys and throws if the value is null or missing. toJson writes the one
 * key and refuses a null object.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class PostEmojiJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostEmoji>() {
  /**
   * Branch 0 in fromJson corresponds to this single name. Unmatched names yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emoji")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "emoji")

  override fun fromJson(reader: JsonReader): PostEmoji {
    // This stays null until the emoji key is read. A repeated key keeps the last value.
    var emoji: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          emoji = stringAdapter.fromJson(reader) ?: throw unexpectedNull("emoji", "emoji", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null emoji at this point means the key was absent, so missingProperty throws.
    return PostEmoji(
        emoji = emoji ?: throw missingProperty("emoji", "emoji", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostEmoji?) {
    // A null object is rejected unless the adapter is wrapped in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emoji")
    stringAdapter.toJson(writer, value_.emoji)
    writer.endObject()
  }

  /**
   * 31 is 21 for the prefix, plus 9 for "PostEmoji", plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PostEmoji").append(')') }
}
