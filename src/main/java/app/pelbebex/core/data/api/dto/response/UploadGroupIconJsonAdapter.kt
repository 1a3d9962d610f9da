/*
 * Converts UploadGroupIcon to and from a JSON object with Moshi, and both properties go through
 * one shared String adapter. Reading matches keys against a precomputed options table, skips
 * unknown keys, and fails on any null or missing value. Writing emits both keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadGroupIconJsonAdapter(moshi: Moshi) : JsonAdapter<UploadGroupIcon>() {
  /**
   * The index order matters: selectName returns 0 for icon and 1 for icon_thumbnail, which matches
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "icon_thumbnail")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "icon")

  override fun fromJson(reader: JsonReader): UploadGroupIcon {
    var icon: String? = null
    var iconThumbnail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here, while an absent key is caught only after the
        // loop ends.
        0 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
            reader)
        1 -> iconThumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconThumbnail", "icon_thumbnail", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"icon":"a"} gets through the loop but then throws missingProperty for
    // icon_thumbnail.
    return UploadGroupIcon(
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        iconThumbnail = iconThumbnail ?: throw Util.missingProperty("iconThumbnail",
            "icon_thumbnail", reader)
     )
  }

  override fun toJson(writer: JsonWriter, value: UploadGroupIcon?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, value.icon)
    writer.name("icon_thumbnail")
    stringAdapter.toJson(writer, value.iconThumbnail)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UploadGroupIcon").append(')')
    }
}
