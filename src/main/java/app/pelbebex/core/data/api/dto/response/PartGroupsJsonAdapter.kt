/*
 * Reads and writes PartGroups JSON with a single list adapter shared by both keys. Neither field
 * is required: a missing key leaves its field null and no null check runs. toJson always writes
 * both keys and passes null lists to the list adapter as they are.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class PartGroupsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartGroups>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dms", "groups")

  private val simpleGroupListAdapter: JsonAdapter<List<SimpleGroup>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SimpleGroup::class.java),
      emptySet(), "dms")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): PartGroups {
    var dms: List<SimpleGroup>? = null
    var groups: List<SimpleGroup>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With no null check here, {"dms": null} and a body without dms both end with dms = null.
        0 -> dms = simpleGroupListAdapter.fromJson(reader)
        1 -> groups = simpleGroupListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed: skipName consumes the unmatched key and skipValue consumes its
          // whole value, including nested arrays or objects.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PartGroups(
        dms = dms,
        groups = groups
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartGroups?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dms")
    simpleGroupListAdapter.toJson(writer, value_.dms)
    writer.name("groups")
    simpleGroupListAdapter.toJson(writer, value_.groups)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PartGroups)"
}
