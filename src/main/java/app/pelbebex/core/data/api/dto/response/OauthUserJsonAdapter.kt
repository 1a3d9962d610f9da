/*
 * Converts between JSON objects and OauthUser values through Moshi, handing the extra list and the
 * three string fields to adapters obtained from the Moshi instance. fromJson reads keys in any
 * order into local nullable slots and builds OauthUser only after the object closes, while toJson
 * writes the four keys in a fixed order. All four properties are required on input.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OauthUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OauthUser>() {
  /**
   * The index order here is what the when branches in fromJson match on, so adding or reordering
   * names means renumbering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("extra", "id", "nickname",
      "username")

  private val extraAdapter: JsonAdapter<List<Extra>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Extra::class.java), emptySet(),
      "extra")

  /**
   * One String adapter serves id, nickname and username alike.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): OauthUser {
    var extra: List<Extra>? = null
    var id: String? = null
    var nickname: String? = null
    var username: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with the field named, e.g. {"extra": null} reports
        // extra, while an absent key is caught after the loop instead.
        0 -> extra = extraAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extra",
            "extra", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        2 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
            "nickname", reader)
        3 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "username", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OauthUser(
        extra = extra ?: throw Util.missingProperty("extra", "extra", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
        username = username ?: throw Util.missingProperty("username", "username", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OauthUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("extra")
    extraAdapter.toJson(writer, value_.extra)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OauthUser)"
}
