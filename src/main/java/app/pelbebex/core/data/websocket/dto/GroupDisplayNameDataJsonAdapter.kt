/*
 * Reads and writes GroupDisplayNameData as a JSON object with two mandatory string keys,
 * "group_id" and "display_name". Parsing loops over the object's names and sends each matching one
 * to the shared String adapter, skipping the rest. The data class is built only after endObject,
 * and parsing throws when a key is absent or null. Serialising writes both keys in a fixed order.
 */
package app.pelbebex.core.data.websocket.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupDisplayNameDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupDisplayNameData>() {
  /**
   * Index 0 maps to group_id and index 1 to display_name in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("group_id", "display_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupId")

  override fun toString(): String = "GeneratedJsonAdapter(" + "GroupDisplayNameData" + ")"

  override fun fromJson(reader: JsonReader): GroupDisplayNameData {
    var groupId: String? = null
    var displayName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          groupId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groupId",
              "group_id", reader)
        }
        1 -> {
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "display_name", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupDisplayNameData(
        groupId = groupId ?: throw Util.missingProperty("groupId", "group_id", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "display_name",
            reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null. Wrapping the adapter with nullSafe() is what
   * allows null.
   */
  override fun toJson(writer: JsonWriter, value_: GroupDisplayNameData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("group_id")
    stringAdapter.toJson(writer, value_.groupId)
    writer.name("display_name")
    stringAdapter.toJson(writer, value_.displayName)
    writer.endObject()
  }
}
