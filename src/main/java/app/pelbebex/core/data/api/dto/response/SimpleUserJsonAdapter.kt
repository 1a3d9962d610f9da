/*
 * Converts a user JSON object to and from SimpleUser with Moshi. fromJson reads keys in any order
 * and matches each one against the options table by index. It keeps each value in a nullable local
 * and builds SimpleUser only after endObject, so a missing key is reported once the whole object
 * has been read. toJson writes the same seven keys back in a fixed order. One shared string
 * adapter handles the four text fields and one long adapter handles the two timestamps.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SimpleUserJsonAdapter(moshi: Moshi) : JsonAdapter<SimpleUser>() {
  /**
   * The position of each name here is the case number in fromJson's when, so reordering or
   * inserting a name means renumbering those cases to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "username", "nickname",
      "avatar", "avatar_thumbnail", "update_at", "delete_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "updateAt")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): SimpleUser {
    // Each local starts null so the build step can tell an absent key from one that was read; a
    // key that appears twice simply overwrites the earlier value.
    var id: String? = null
    var username: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var avatarThumbnail: String? = null
    var updateAt: Long? = null
    var deleteAt: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a null value fails here at once with unexpectedNull, while a key left
        // out entirely only fails later in the constructor call below.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> username = stringAdapter.fromJson(reader) ?: throw unexpectedNull("username",
            "username", reader)
        2 -> nickname = stringAdapter.fromJson(reader) ?: throw unexpectedNull("nickname",
            "nickname", reader)
        3 -> avatar = stringAdapter.fromJson(reader) ?: throw unexpectedNull("avatar", "avatar",
            reader)
        4 -> avatarThumbnail = stringAdapter.fromJson(reader) ?: throw unexpectedNull("avatarThumbnail",
            "avatar_thumbnail", reader)
        5 -> updateAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("updateAt",
            "update_at", reader)
        6 -> deleteAt = longAdapter.fromJson(reader) ?: throw unexpectedNull("deleteAt",
            "delete_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field is required. For input {"id":"7"} the elvis chain passes id, then throws
    // missingProperty for username, the first absent field in argument order.
    return SimpleUser(
        id = id ?: throw missingProperty("id", "id", reader),
        username = username ?: throw missingProperty("username", "username", reader),
        nickname = nickname ?: throw missingProperty("nickname", "nickname", reader),
        avatar = avatar ?: throw missingProperty("avatar", "avatar", reader),
        avatarThumbnail = avatarThumbnail ?: throw missingProperty("avatarThumbnail",
            "avatar_thumbnail", reader),
        updateAt = updateAt ?: throw missingProperty("updateAt", "update_at", reader),
        deleteAt = deleteAt ?: throw missingProperty("deleteAt", "delete_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SimpleUser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("avatar_thumbnail")
    stringAdapter.toJson(writer, value.avatarThumbnail)
    writer.name("update_at")
    longAdapter.toJson(writer, value.updateAt)
    writer.name("delete_at")
    longAdapter.toJson(writer, value.deleteAt)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("SimpleUser").append(')')
  }
}
