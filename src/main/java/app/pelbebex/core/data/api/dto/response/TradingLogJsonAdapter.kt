/*
 * Reads and writes a TradingLog object whose only required key is "list". Parsing of the array's
 * elements is handed to a Moshi list adapter for LogInfo, so the rules for each entry come from
 * whatever adapter Moshi supplies for that element type. Unknown top-level keys are skipped
 * together with their values.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TradingLogJsonAdapter(moshi: Moshi) : JsonAdapter<TradingLog>() {
  private val options: JsonReader.Options = JsonReader.Options.of("list")

  /**
   * Built from a parameterized List<LogInfo> type so Moshi can resolve an adapter for the element
   * type, not just for a raw list.
   */
  private val listAdapter: JsonAdapter<List<TradingLog.LogInfo>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TradingLog.LogInfo::class.java), emptySet(), "pages")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): TradingLog {
    var pages: List<TradingLog.LogInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pages = listAdapter.fromJson(reader) ?: throw unexpectedNull("pages", "list", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent "list" key and "list": null both fail; an empty array is accepted and yields an
    // empty pages list.
    return TradingLog(
        pages = pages ?: throw missingProperty("pages", "list", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TradingLog?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("list")
    listAdapter.toJson(writer, value.pages)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("TradingLog").append(')')
  }
}
