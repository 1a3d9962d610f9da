/*
 * Maps PostPassword to and from a JSON object with the string keys old_password and new_password.
 * fromJson loops over the object's keys, stores each matched value and skips all others. After
 * endObject it requires both fields. toJson writes old_password and then new_password.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PostPasswordJsonAdapter(moshi: Moshi) : JsonAdapter<PostPassword>() {
  private val options: JsonReader.Options = JsonReader.Options.of("old_password",
      "new_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oldPassword")

  override fun fromJson(reader: JsonReader): PostPassword {
    var oldPassword: String? = null
    var newPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for old_password, 1 for new_password and -1 for anything else. A
      // repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> oldPassword = stringAdapter.fromJson(reader) ?: throw unexpectedNull("oldPassword",
            "old_password", reader)
        1 -> newPassword = stringAdapter.fromJson(reader) ?: throw unexpectedNull("newPassword",
            "new_password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object such as {"old_password":"x"} gets through the loop but fails here, because
    // newPassword is still null.
    return PostPassword(
        oldPassword = oldPassword ?: throw missingProperty("oldPassword", "old_password", reader),
        newPassword = newPassword ?: throw missingProperty("newPassword", "new_password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostPassword?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("old_password")
    stringAdapter.toJson(writer, value_.oldPassword)
    writer.name("new_password")
    stringAdapter.toJson(writer, value_.newPassword)
    writer.endObject()
  }

  /**
   * The capacity 34 matches the result's length: 21 plus 12 plus 1 characters.
   */
  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("PostPassword").append(')')
  }
}
