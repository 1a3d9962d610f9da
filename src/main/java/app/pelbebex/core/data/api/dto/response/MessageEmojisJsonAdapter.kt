/*
 * Converts MessageEmojis to and from JSON with four required keys. Each field has its own adapter
 * obtained from Moshi in the constructor. The two list adapters are built from parameterized List
 * types so Moshi can find element adapters for MessageEmoji and EmojiInfo. fromJson fills nullable
 * locals while scanning the object and checks presence only after endObject, and toJson writes the
 * keys back in the same fixed order.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MessageEmojisJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MessageEmojis>() {

  /**
   * Each name's index in this list is its branch number in fromJson, so reordering the names
   * requires reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("total_emoji", "emoji_content",
      "list", "next_user_id")

  private val totalAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "total")

  private val contentAdapter: JsonAdapter<List<MessageEmoji>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageEmoji::class.java),
      emptySet(), "content")

  private val pagesAdapter: JsonAdapter<List<MessageEmojis.EmojiInfo>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, MessageEmojis.EmojiInfo::class.java),
      emptySet(), "pages")

  private val nextIndexAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "nextIndex")

  override fun fromJson(reader: JsonReader): MessageEmojis {
    var total: Int? = null
    var content: List<MessageEmoji>? = null
    var pages: List<MessageEmojis.EmojiInfo>? = null
    var nextIndex: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with JSON null is rejected here, reporting both the Kotlin property name
        // and the JSON name; a repeated key keeps its last value.
        0 -> total = totalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total_emoji",
            reader)

        1 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "emoji_content", reader)

        2 -> pages = pagesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pages", "list", reader)

        3 -> nextIndex = nextIndexAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nextIndex",
            "next_user_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any of the four keys is missing from the object, the whole read fails, but an empty list
    // for emoji_content or list is accepted.
    return MessageEmojis(
        total = total ?: throw Util.missingProperty("total", "total_emoji", reader),
        content = content ?: throw Util.missingProperty("content", "emoji_content", reader),
        pages = pages ?: throw Util.missingProperty("pages", "list", reader),
        nextIndex = nextIndex ?: throw Util.missingProperty("nextIndex", "next_user_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MessageEmojis?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("total_emoji")
    totalAdapter.toJson(writer, value_.total)
    writer.name("emoji_content")
    contentAdapter.toJson(writer, value_.content)
    writer.name("list")
    pagesAdapter.toJson(writer, value_.pages)
    writer.name("next_user_id")
    nextIndexAdapter.toJson(writer, value_.nextIndex)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MessageEmojis").append(')')
    }
}
