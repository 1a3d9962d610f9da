/*
 * Reads and writes PostDirectGroups as a JSON object holding one contact_id string. fromJson skips
 * keys it does not know, throws on an explicit null and throws again if contact_id never appears.
 * toJson writes that one key and refuses a null object.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class PostDirectGroupsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PostDirectGroups>() {
  /**
   * The single name here maps to branch 0 in fromJson. Every other key yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contact_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contactId")

  override fun fromJson(reader: JsonReader): PostDirectGroups {
    // This remains null until contact_id is seen, and a duplicate key overwrites it.
    var contactId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          contactId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("contactId",
              "contact_id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null contactId at this point means the key was absent, so missingProperty reports both the
    // Kotlin name and the JSON name.
    return PostDirectGroups(
        contactId = contactId ?: throw missingProperty("contactId", "contact_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostDirectGroups?) {
    // Writing null requires wrapping this adapter in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contact_id")
    stringAdapter.toJson(writer, value_.contactId)
    writer.endObject()
  }

  /**
   * 38 is 21 for the prefix, plus 16 for "PostDirectGroups", plus 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PostDirectGroups").append(')') }
}
