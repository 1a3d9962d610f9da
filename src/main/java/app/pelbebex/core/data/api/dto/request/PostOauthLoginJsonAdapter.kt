/*
 * Reads and writes PostOauthLogin as a JSON object with the string keys platform_id, provider_id
 * and token. fromJson walks the object key by key and skips unknown keys. It builds the object
 * only after endObject, and throws if any of the three keys is missing or null. toJson emits the
 * keys in that same order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PostOauthLoginJsonAdapter(moshi: Moshi) : JsonAdapter<PostOauthLogin>() {
  /**
   * The position in this table is the index selectName returns: 0 is platform_id, 1 is provider_id
   * and 2 is token.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform_id", "provider_id",
      "token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platformId")

  override fun fromJson(reader: JsonReader): PostOauthLogin {
    var platformId: String? = null
    var providerId: String? = null
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> platformId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("platformId",
            "platform_id", reader)
        1 -> providerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("providerId",
            "provider_id", reader)
        2 -> token = stringAdapter.fromJson(reader) ?: throw unexpectedNull("token", "token",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are caught here, after the object has been consumed. For example,
    // {"platform_id":"a","token":"t"} gets through the loop but fails on providerId.
    return PostOauthLogin(
        platformId = platformId ?: throw missingProperty("platformId", "platform_id", reader),
        providerId = providerId ?: throw missingProperty("providerId", "provider_id", reader),
        token = token ?: throw missingProperty("token", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostOauthLogin?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform_id")
    stringAdapter.toJson(writer, value_.platformId)
    writer.name("provider_id")
    stringAdapter.toJson(writer, value_.providerId)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }

  /**
   * 36 is the exact length of the result: 21 characters for the prefix, 14 for the name and 1 for
   * the bracket.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("PostOauthLogin").append(')')
  }
}
