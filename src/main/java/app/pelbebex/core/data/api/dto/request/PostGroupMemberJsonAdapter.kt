/*
 * Reads and writes PostGroupMember as a JSON object with the single string key user_id. fromJson
 * walks the object's keys and matches them against options. It stores user_id and skips every
 * other key along with its value. It builds the object only once endObject has been read. toJson
 * writes the one field and throws on a null value instead of writing JSON null.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostGroupMemberJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PostGroupMember>() {
  /**
   * selectName returns 0 for user_id and -1 for any key not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  public override fun fromJson(reader: JsonReader): PostGroupMember {
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here with unexpectedNull, unlike an absent key, which
          // fails later with missingProperty.
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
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
    // userId is still null only if user_id never appeared; if the key appears twice, the later
    // value wins.
    return PostGroupMember(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PostGroupMember?) {
    // A caller that must write a null PostGroupMember has to wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PostGroupMember").append(')') }
}
