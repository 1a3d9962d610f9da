/*
 * Converts GroupData to and from a JSON object keyed "group_id" and "user_id". A single String
 * adapter serves both fields. fromJson gathers the fields in any order, skips other keys, and
 * throws if either field is null or absent. toJson writes them back under the same snake_case
 * names.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("group_id", "user_id")

  /**
   * This one adapter is shared by both fields, even though "groupId" is the name passed in.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  override fun toString(): String = "GeneratedJsonAdapter(" + "GroupData" + ")"

  override fun fromJson(reader: JsonReader): GroupData {
    var groupId: String? = null
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Errors name both the Kotlin property and the JSON key, for example groupId and
          // group_id.
          groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
              "group_id", reader)
        }
        1 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the object closes, so the two keys may arrive in either
    // order.
    return GroupData(
        groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group_id")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
