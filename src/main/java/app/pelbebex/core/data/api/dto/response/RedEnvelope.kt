/*
 * Models one red-envelope record read from a JSON response, with status and type held as enums
 * that travel on the wire as plain integers. Each enum's fromValue maps an integer back to an
 * entry, and the two nested adapters use it when reading and write the entry's value when writing,
 * so an unknown integer becomes null instead of an error. Only status and type may be absent,
 * defaulting to null; the other four fields have no default.
 */
package app.pelbebex.core.data.api.dto.response

import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * 用户红包数据类；
 * 包含用户ID、昵称、红包状态、红包类型、红包描述和金额等信息。
 * 使用自定义适配器来处理红包状态和类型的序列化与反序列化。
 */
@JsonClass(generateAdapter = true)
data class RedEnvelope(
    @Json(name = "user_id") val userId: String,
    @Json(name = "nickname") val nickname: String,
    @Json(name = "status") val status: RedEnvelopeStatus? = null,
    @Json(name = "envelope_type") val type: RedEnvelopeType? = null,
    @Json(name = "envelope_desc")
    val description: String,
    @Json(name = "amount") val amount: String
) {

    /**
     * Entries are identified by their value field, not their name; fromValue scans in declaration
     * order and returns the first match, so two entries sharing a value would leave the later one
     * unreachable.
     */
    @JsonClass(generateAdapter = false)
    /**
     * 用户红包类型枚举；
     * 定义不同的红包类型，如普通红包、幸运红包等。
     */
    enum class RedEnvelopeType(val value: Int) {
        RED_ENVELOPE(1),
        LUCKY_RED_ENVELOPE(2),
        MINE_RED_ENVELOPE(3);

        companion object {
            /**
             * 根据红包类型的数值查找对应的红包类型对象；
             * 根据一个整数值，遍历所有红包类型，并返回其中匹配的一个。如果找不到匹配的，则返回 null。
             */
            fun fromValue(value: Int): RedEnvelopeType? = values().find { it.value == value }
        }
    }

    /**
     * 用户红包状态类型枚举；
     * 定义不同的红包状态，每个状态对应一个整数值。
     */
    @JsonClass(generateAdapter = false)
    enum class RedEnvelopeStatus(val value: Int) {
        /**
         * Numbering starts at 0 here but at 1 in RedEnvelopeType, so a 0 in status yields WIN
         * while a 0 in envelope_type yields null.
         */
        WIN(0),
        DREW(1),
        NO_PRICE(2),
        EXPIRED(3);

        companion object {
            /**
             * 根据红包状态类型的数值查找对应的红包状态类型对象；
             * 根据一个整数值，遍历所有红包状态类型，并返回其中匹配的一个。如果找不到匹配的，则返回 null。
             */
            fun fromValue(value: Int): RedEnvelopeStatus? = values().find { it.value == value }
        }
    }

    /**
     * 自定义用户红包状态类型的枚举适配器；
     * 在读取 JSON 数据时调用 fromJson 方法将 JSON 数据解析为 RedEnvelopeStatus 对象。
     * 在写入 JSON 数据时调用 toJson 方法将 RedEnvelopeStatus 对象转换为 JSON 数据。
     */
    class RedEnvelopeStatusEnumJsonAdapter : JsonAdapter<RedEnvelopeStatus>() {
        @FromJson
        override fun fromJson(reader: JsonReader): RedEnvelopeStatus? {
            // A JSON null is consumed with nextNull so the reader moves past it; otherwise nextInt
            // reads the number, and an integer with no matching entry, such as 7, yields null.
            return if (reader.peek() != JsonReader.Token.NULL) {
                RedEnvelopeStatus.fromValue(reader.nextInt())
            } else {
                reader.nextNull<Any?>()
                null
            }
        }

        @ToJson
        override fun toJson(writer: JsonWriter, value: RedEnvelopeStatus?) {
            // A null status writes a JSON null; otherwise the entry's integer is written, e.g.
            // EXPIRED becomes 3.
            writer.value(value?.value)
        }
    }

    /**
     * 自定义用户红包类型枚举适配器；
     * 在读取 JSON 数据时调用 fromJson 方法将 JSON 数据解析为 RedEnvelopeType 对象。
     * 在写入 JSON 数据时调用 toJson 方法将 RedEnvelopeType 对象转换为 JSON 数据。
     */
    class RedEnvelopeTypeEnumJsonAdapter : JsonAdapter<RedEnvelopeType>() {
        @FromJson
        override fun fromJson(reader: JsonReader): RedEnvelopeType? {
            return if (reader.peek() != JsonReader.Token.NULL) {
                RedEnvelopeType.fromValue(reader.nextInt())
            } else {
                reader.nextNull<Any?>()
                null
            }
        }

        @ToJson
        override fun toJson(writer: JsonWriter, value: RedEnvelopeType?) {
            writer.value(value?.value)
        }
    }
}
