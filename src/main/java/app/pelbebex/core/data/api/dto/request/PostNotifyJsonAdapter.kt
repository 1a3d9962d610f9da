/*
 * Converts PostNotify values to and from a JSON object with four integer keys: notify,
 * notify_detail, sound and vibration. fromJson matches each key against the options table and
 * reads its value with one shared Int adapter. It builds the object only after endObject has
 * consumed the whole JSON object. toJson writes the same four keys in a fixed order.
 */
package app.pelbebex.core.data.api.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PostNotifyJsonAdapter(moshi: Moshi) : JsonAdapter<PostNotify>() {
  /**
   * The position of each name here is the index selectName returns, so 0 to 3 must stay in step
   * with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notify", "notify_detail",
      "sound", "vibration")

  /**
   * One Int adapter is shared by all four fields because they have the same type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "notify")

  override fun fromJson(reader: JsonReader): PostNotify {
    var notify: Int? = null
    var notifyDetail: Int? = null
    var sound: Int? = null
    var vibration: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key outside the table yields -1 and is skipped along with its value. So
      // {"notify":1,"notify_detail":0,"sound":1,"vibration":0,"extra":5} still reads as 1, 0, 1,
      // 0. A repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> notify = intAdapter.fromJson(reader) ?: throw unexpectedNull("notify", "notify",
            reader)
        1 -> notifyDetail = intAdapter.fromJson(reader) ?: throw unexpectedNull("notifyDetail",
            "notify_detail", reader)
        2 -> sound = intAdapter.fromJson(reader) ?: throw unexpectedNull("sound", "sound", reader)
        3 -> vibration = intAdapter.fromJson(reader) ?: throw unexpectedNull("vibration",
            "vibration", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input leaves its local null, which throws missingProperty here with
    // both the Kotlin name and the JSON name.
    return PostNotify(
        notify = notify ?: throw missingProperty("notify", "notify", reader),
        notifyDetail = notifyDetail ?: throw missingProperty("notifyDetail", "notify_detail",
            reader),
        sound = sound ?: throw missingProperty("sound", "sound", reader),
        vibration = vibration ?: throw missingProperty("vibration", "vibration", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PostNotify?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notify")
    intAdapter.toJson(writer, value_.notify)
    writer.name("notify_detail")
    intAdapter.toJson(writer, value_.notifyDetail)
    writer.name("sound")
    intAdapter.toJson(writer, value_.sound)
    writer.name("vibration")
    intAdapter.toJson(writer, value_.vibration)
    writer.endObject()
  }

  /**
   * The capacity 32 is the exact length of the result: 21 characters of prefix, 10 of name and 1
   * bracket.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("PostNotify").append(')')
  }
}
