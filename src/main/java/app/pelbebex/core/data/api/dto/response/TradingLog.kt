/*
 * Describes a trading-log response whose "list" array becomes pages of LogInfo entries. Each entry
 * carries amount and balance as strings, a created_at long, and an optional trading type and
 * envelope type. TradingType maps integer codes to enum constants, and TradingTypeEnumJsonAdapter
 * reads and writes those codes, turning an unknown code into null instead of an error.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

@JsonClass(generateAdapter = true)
data class TradingLog(
  @Json(name = "list")
  val pages: List<LogInfo>,
) {
  data class LogInfo(
    @Json(name = "amount")
    val amount: String,
    @Json(name = "balance")
    val balance: String,
    @Json(name = "created_at")
    val createAt: Long,
    @Json(name = "trading_type")
    val tradingType: TradingType?,
    @Json(name = "envelope_type")
    val envelopeType: RedEnvelope.RedEnvelopeType?
  ) {
    @JsonClass(generateAdapter = false)
    enum class TradingType(val value: Int) {
      RED_ENVELOPE(3),
      MANUALLY_TRANSFER(22);

      companion object {
        fun fromValue(value: Int): TradingType? {
          // Linear scan over the constants: 3 gives RED_ENVELOPE, 22 gives MANUALLY_TRANSFER, and
          // any other number, such as 7, gives null.
          return values().firstOrNull { it.value == value }
        }
      }
    }

    class TradingTypeEnumJsonAdapter : JsonAdapter<TradingType?>() {

      @FromJson
      override fun fromJson(reader: JsonReader): TradingType? {
        return if (reader.peek() != JsonReader.Token.NULL) {
          TradingType.fromValue(reader.nextInt())
        } else reader.nextNull()
      }

      @ToJson
      override fun toJson(writer: JsonWriter, value: TradingType?) {
        writer.value(value?.value)
      }
    }
  }
}
