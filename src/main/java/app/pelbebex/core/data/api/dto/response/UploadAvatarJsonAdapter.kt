/*
 * Converts UploadAvatar to and from JSON with Moshi and has no required keys. fromJson stores
 * whatever the string adapter returns for each matched key and leaves keys it never sees as null,
 * so an empty object {} yields UploadAvatar(null, null). Unknown keys are skipped with their
 * values, and toJson writes both keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UploadAvatarJsonAdapter(moshi: Moshi) : JsonAdapter<UploadAvatar>() {
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "avatar_thumbnail")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  override fun fromJson(reader: JsonReader): UploadAvatar {
    var avatar: String? = null
    var avatarThumbnail: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so either field can end up null and callers must handle
        // that.
        0 -> avatar = stringAdapter.fromJson(reader)
        1 -> avatarThumbnail = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No missingProperty checks are needed because both constructor parameters are nullable.
    return UploadAvatar(
        avatar = avatar,
        avatarThumbnail = avatarThumbnail
    )
  }

  override fun toJson(writer: JsonWriter, value: UploadAvatar?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("avatar_thumbnail")
    stringAdapter.toJson(writer, value.avatarThumbnail)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("UploadAvatar").append(')')
  }
}
