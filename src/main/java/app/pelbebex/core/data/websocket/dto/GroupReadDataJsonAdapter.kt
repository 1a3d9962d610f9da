/*
 * Reads and writes GroupReadData as a JSON object with the keys group_id and last_read, both
 * strings. fromJson scans the keys, stores each value in a nullable local and skips unknown keys.
 * It constructs GroupReadData only when both keys were found. toJson writes both keys in a fixed
 * order, and a single String adapter serves both fields.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupReadDataJsonAdapter(moshi: Moshi) : JsonAdapter<GroupReadData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("group_id", "last_read")

  /**
   * Used for both group_id and last_read, since both are plain strings.
   */
  private val groupIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  override fun fromJson(reader: JsonReader): GroupReadData {
    var groupId: String? = null
    var lastReadMessageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 maps to group_id and 1 maps to last_read, following the order in options.
      when (reader.selectName(options)) {
        0 -> {
          groupId = groupIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
              "group_id", reader)
        }
        1 -> {
          lastReadMessageId = groupIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastReadMessageId", "last_read",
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
    // A missing key throws only after the whole object is consumed; for example, {"group_id":"g1"}
    // fails on last_read.
    return GroupReadData(
        groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        lastReadMessageId = lastReadMessageId ?: throw Util.missingProperty("lastReadMessageId", "last_read", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupReadData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group_id")
    // groupId is private in GroupReadData, so the value is written through groupIdValue.
    groupIdAdapter.toJson(writer, value_.groupIdValue)
    writer.name("last_read")
    groupIdAdapter.toJson(writer, value_.lastReadMessageId)
    writer.endObject()
  }

  /**
   * 35 = 21 for "GeneratedJsonAdapter(" + 13 for "GroupReadData" + 1 for ")".
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GroupReadData").append(')') }
}
